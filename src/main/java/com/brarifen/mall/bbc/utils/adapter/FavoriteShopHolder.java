/*
 * Groups the views of one favorite-shop row for binding inside a single getView call. The
 * constructor ignores its adapter argument.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class FavoriteShopHolder {
	public ImageView topLine;
	public ImageView bottomLine;
	public ImageView logo;
	public TextView nameOne;
	public TextView nameTwo;
	public TextView favNums;
	public ImageButton deleteButton;

	public FavoriteShopHolder(FavoriteShopAdapter adapter) {}
}
