/*
 * Holds the single advertisement image view that HomeAdvAdapter fills.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.widget.ImageView;

public final class HomeAdvViewHolder {
	public ImageView image;

	public HomeAdvViewHolder(HomeAdvAdapter adapter) {
	}
}
