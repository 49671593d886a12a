/*
 * Caches one category row's views: the outer and middle layouts, the top and bottom border icons,
 * the title, the subtitle and the right arrow.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ShopCategoryViewHolder {
	RelativeLayout container;
	RelativeLayout middleLayout;

	ImageView topIcon;
	ImageView bottomIcon;

	TextView title;

	TextView subTitle;

	ImageView rightIcon;

	ShopCategoryViewHolder(ShopCategoryAdapter adapter) {
	}
}
