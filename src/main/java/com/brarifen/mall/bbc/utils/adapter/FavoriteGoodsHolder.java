/*
 * Groups the views of one favorite-goods row so getView can bind them by field. It lives only for
 * that one call, and its constructor does nothing with the adapter it receives.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class FavoriteGoodsHolder {
	public ImageView topLine;
	public ImageView bottomLine;
	public ImageView logo;
	public TextView nameOne;
	public TextView nameTwo;
	public TextView salesNums;
	public ImageButton deleteButton;

	public FavoriteGoodsHolder(FavoriteGoodsAdapter adapter) {}
}
