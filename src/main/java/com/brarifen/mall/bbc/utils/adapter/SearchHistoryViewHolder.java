/*
 * Holds the one text view of a search history row.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.widget.TextView;

public final class SearchHistoryViewHolder {
	public TextView historyText;
	
	public SearchHistoryViewHolder(SearchHistoryAdapter adapter) {
	}
}
