package com.brarifen.mall.bbc.utils.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.model.CategoryRow;

import java.util.ArrayList;

import android.support.v4.app.Fragment;

/**
 * Lists shop categories as CategoryRow entries, using the depth as the row style selector.
 */
public final class ShopCategoryAdapter extends BaseAdapter {
	private ArrayList categories;
	private Fragment host;
	
	public ShopCategoryAdapter(Fragment host, ArrayList arraylist) {
		categories = arraylist;
		this.host = host;
	}

	public final int getCount() {
		return categories.size();
	}

	public final Object getItem(int position) {
		return categories.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row every call and ignores convertView, so no visibility or background
		// change leaks between rows.
		ShopCategoryViewHolder holder = new ShopCategoryViewHolder(this);
		LayoutInflater inflater = LayoutInflater.from(host.getActivity());
		convertView = inflater.inflate(R.layout.shop_category_item, null);
		holder.container = (RelativeLayout) convertView.findViewById(R.id.ll);
		// The value is in raw pixels, not density-independent units.
		holder.container.setMinimumHeight(45);
		holder.middleLayout = (RelativeLayout) convertView.findViewById(R.id.rl_middle);

		holder.topIcon = (ImageView) convertView.findViewById(R.id.iv_top);
		holder.bottomIcon = (ImageView) convertView.findViewById(R.id.iv_bottom);

		holder.title = (TextView) convertView.findViewById(R.id.tv_title);
		holder.subTitle = (TextView) convertView.findViewById(R.id.tv_sub_title);

		holder.rightIcon = (ImageView) convertView.findViewById(R.id.iv_right);

		// Only the first row keeps its top border, and every row but the last
		// swaps the bottom border for a divider line.
		if (position != 0)
			holder.topIcon.setVisibility(View.GONE);
		if (position != categories.size() - 1)
			holder.bottomIcon.setImageResource(R.drawable.comm_2line);
		
		CategoryRow row = (CategoryRow) categories.get(position);
		int level = row.getDepth();
		// Depth -1 shows a plain title; 0 adds a right arrow whose drawable depends on isExpanded;
		// any other value shows the name as an indented subtitle on the second-level background.
		if (level == -1) {
			holder.title.setText(row.getName());
			holder.title.setVisibility(View.VISIBLE);
			holder.subTitle.setVisibility(View.GONE);
		} else if (level == 0) {
			holder.title.setText(row.getName());
			holder.title.setVisibility(View.VISIBLE);
			holder.subTitle.setVisibility(View.GONE);
			holder.rightIcon.setVisibility(View.VISIBLE);
			if (row.isExpanded())
				holder.rightIcon.setImageResource(R.drawable.comm_f_jt);
			else
				holder.rightIcon.setImageResource(R.drawable.comm_r_jt);
		} else {
			// INVISIBLE, so the hidden title and arrow still reserve their space.
			holder.rightIcon.setVisibility(View.INVISIBLE);
			holder.title.setVisibility(View.INVISIBLE);
			holder.subTitle.setVisibility(View.VISIBLE);
			holder.subTitle.setText(row.getName());
			holder.middleLayout.setBackgroundResource(R.color.category_bg_level2);
		}
		return convertView;
	}
}
