/*
 * Groups the views of one history-shop row for binding inside a single getView call. The adapter
 * argument is ignored.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class HistoryShopHolder {
	public ImageView topLine;
	public ImageView bottomLine;
	public ImageView logo;
	public TextView nameView;
	public TextView relatedShop;
	public TextView favNums;

	public HistoryShopHolder(HistoryShopAdapter adapter) {}
}
