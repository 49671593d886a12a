package com.brarifen.mall.bbc.utils.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain field bag for one history goods row; the adapter argument is accepted but not kept.
 */
public final class HistoryGoodsHolder {
	public ImageView topLine;
	public ImageView bottomLine;
	public ImageView logo;
	public TextView name;
	public TextView mktPrice;
	public TextView price;
	public TextView salesNums;

	/**
	 * No view is assigned here, so each field is null until set from outside.
	 */
	public HistoryGoodsHolder(HistoryGoodsAdapter adapter) {}
}
