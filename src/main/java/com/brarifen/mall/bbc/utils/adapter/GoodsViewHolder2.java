package com.brarifen.mall.bbc.utils.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Plain holder with one logo, title and price for a goods cell; the adapter argument is not kept.
 */
public final class GoodsViewHolder2 {
    public RelativeLayout layout;

    public ImageView logo;

    public TextView title;
    public TextView price;

    public GoodsViewHolder2(ActiveAdapter adapter) {}
}
