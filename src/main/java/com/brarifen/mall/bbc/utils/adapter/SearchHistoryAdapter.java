/*
 * Shows search history entries as single-text rows, each element read as a SearchHistory. Recycled
 * row views are reused through the holder stored as their tag.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.model.SearchHistory;

import java.util.List;

import android.support.v4.app.Fragment;

public final class SearchHistoryAdapter extends BaseAdapter {
	private Fragment host;
	private List historyList;
	
	/**
	 * Keeps the caller's list, so its changes appear when the list view next asks for rows.
	 */
	public SearchHistoryAdapter(Fragment host, List items) {
		this.host = host;
		historyList = items;
	}
	
	public final int getCount() {
		return historyList.size();
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		SearchHistoryViewHolder holder;
		// A row is inflated only when none is recycled. Otherwise the holder tagged earlier is
		// reused, so only the text needs resetting below.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(host.getActivity());
			convertView = inflater.inflate(R.layout.search_item, null);
			
			holder = new SearchHistoryViewHolder(this);
			holder.historyText = (TextView) convertView.findViewById(R.id.history);
			convertView.setTag(holder);
		} else {
			holder = (SearchHistoryViewHolder) convertView.getTag();
		}

		String name = ((SearchHistory) historyList.get(position)).getName();
		holder.historyText.setText(name);

		return convertView;
	}
}
