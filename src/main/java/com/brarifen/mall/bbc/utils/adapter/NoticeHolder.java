/*
 * Groups the views of one notice row for binding inside a single getView call. The constructor
 * ignores its adapter.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class NoticeHolder {
	public ImageView topLine;
	public ImageView bottomLine;
	public TextView titleView;
	public TextView subtitleView;
	public TextView dateView;

	public NoticeHolder(NoticeAdapter adapter) {}
}
