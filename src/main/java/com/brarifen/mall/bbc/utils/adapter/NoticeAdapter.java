/*
 * Shows a list of Notice records as rows with a title, a subtitle taken from the comment field,
 * and a formatted date. getView inflates each row into a NoticeHolder and sets the divider lines
 * by position. There is no image loading or click handling.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.DateUtils;
import com.brarifen.mall.bbc.utils.model.Notice;

import java.util.List;

public final class NoticeAdapter extends BaseAdapter {
	private android.support.v4.app.Fragment host;
	private List items;

	public NoticeAdapter(android.support.v4.app.Fragment host, List items) {
		this.host = host;
		this.items = items;
	}

	public final int getCount() {
		return items.size();
	}

	/**
	 * Returns null for every position; rows are bound straight from items.
	 */
	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		// Each call inflates a new row; the view passed in for reuse is not used.
		View itemView = LayoutInflater.from(host.getActivity()).inflate(R.layout.user_notice_item, null);
		NoticeHolder holder = new NoticeHolder(this);
		holder.topLine = ((ImageView) itemView.findViewById(R.id.top));
		holder.bottomLine = ((ImageView) itemView.findViewById(R.id.bottom));
		holder.titleView = ((TextView) itemView.findViewById(R.id.tv_title));
		holder.subtitleView = ((TextView) itemView.findViewById(R.id.tv_subtitle));
		holder.dateView = ((TextView) itemView.findViewById(R.id.tv_date));
		holder.titleView.setText(((Notice) items.get(position)).getTitle());
		holder.subtitleView.setText(((Notice) items.get(position)).getComment());
		// The notice time goes through DateUtils.formatUnixTime with the pattern yyyy-MM-dd.
		holder.dateView.setText(DateUtils.formatUnixTime(((Notice) items.get(position)).getTime(), "yyyy-MM-dd"));
		// Only row 0 keeps its top line, and every row but the last uses comm_2line as its bottom
		// line.
		if (position != 0) {
			holder.topLine.setVisibility(View.GONE);
		}
		if (position != items.size() - 1) {
			holder.bottomLine.setImageResource(R.drawable.comm_2line);
		}
		return itemView;
	}
}
