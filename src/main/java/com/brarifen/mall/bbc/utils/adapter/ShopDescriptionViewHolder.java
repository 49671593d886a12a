/*
 * Caches one description row's views. Heading and name/value rows use the texts and borders, while
 * the bottom row uses the borders and the evaluation strip.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ShopDescriptionViewHolder {
	public TextView nameText;
	public TextView valueText;

	public TextView titleText;

	public ImageView topIcon;
	public ImageView bottomIcon;

	public LinearLayout evaluationLayout;
	
	public ShopDescriptionViewHolder(ShopDescriptionAdapter adapter) {
	}
}
