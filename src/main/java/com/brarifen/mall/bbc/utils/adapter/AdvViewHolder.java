/*
 * Holds the image view of one AdvImageAdapter row.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.widget.ImageView;

public final class AdvViewHolder {
    public ImageView imageView;

    public AdvViewHolder(AdvImageAdapter adapter) {
    }
}
