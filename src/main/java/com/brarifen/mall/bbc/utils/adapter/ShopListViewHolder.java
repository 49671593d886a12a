/*
 * Caches one shop row's border icons, logo and three text views for ShopListAdapter.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class ShopListViewHolder {
	public ImageView topIcon;
	public ImageView bottomIcon;
	public ImageView logo;
	public TextView nameText;
	public TextView brandText;
	public TextView areaText;
	
	public ShopListViewHolder(ShopListAdapter adapter) {
	}
}
