package com.brarifen.mall.bbc.utils.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Plain holder with one logo, title and price for an activity row; the adapter argument is not kept.
 */
public final class ActiveViewHolder {
    public RelativeLayout layout;

    public ImageView logo;

    public TextView title;
    public TextView price;

    /**
     * The adapter parameter is ignored. All fields start null until whoever builds the row assigns
     * them.
     */
    public ActiveViewHolder(ActiveAdapter adapter) {}
}
