package com.brarifen.mall.bbc.utils.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain field bag for one goods row of GoodsListAdapter; the adapter argument is accepted but not
 * kept.
 */
public final class GoodsViewHolder {
    public ImageView top;
    public ImageView bottom;
    public ImageView goodsLogo;
    public TextView title;
    public TextView price;
    public TextView shopName;
    public TextView salesNums;
    public TextView address;

    /**
     * The constructor assigns no view, so every field stays null until set from outside.
     */
    public GoodsViewHolder(GoodsListAdapter adapter) {}
}
