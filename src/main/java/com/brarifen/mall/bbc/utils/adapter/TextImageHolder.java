/*
 * Groups three text views and an image view array; the constructor ignores its CommentAdapter
 * argument.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class TextImageHolder {
    public TextView infoView;
    public TextView nameView;
    public TextView valueView;
    public ImageView[] imageViews;

    public TextImageHolder(CommentAdapter adapter) {
    }
}
