/*
 * Renders a flat list of CategoryRow objects as a tree-like category menu, inflating a fresh row
 * for each position. getView chooses a layout from the row's depth. Depth 0 shows a title, the
 * child names, a loaded or fallback image and an arrow that follows the expanded flag. Deeper rows
 * hide those views and show only the name on a background chosen by depth. Top and bottom
 * decorations depend on list position, so the first and last rows look different from the middle
 * ones.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.model.CategoryRow;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * Builds one row per entry of a flat category list. Each entry's depth is used as its
 * nesting level: 0 is a top-level row, 1 and 2 are deeper rows.
 */
public final class CategoryAdapter extends BaseAdapter {
	private ImageLoader imageLoader;
	/**
	 * getView casts each element to CategoryRow, so any other element type throws a
	 * ClassCastException when its row is drawn.
	 */
	private ArrayList items;
	private Fragment context;
	private DisplayImageOptions displayOptions;

	
	public CategoryAdapter(Fragment context, ArrayList items, ImageLoader imageLoader, DisplayImageOptions displayOptions) {
		this.items = items;
		this.context = context;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id points at the same row only while the list
		// order stays the same.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new row is inflated on every call and the passed-in view is ignored, so each row's
		// visibility settings start from the layout defaults rather than from a reused row.
		CategoryViewHolder holder = new CategoryViewHolder();
		view = LayoutInflater.from(context.getActivity()).inflate(R.layout.category_item, null);
		holder.layout = (RelativeLayout) view
				.findViewById(R.id.ll);
		// The minimum height is in raw pixels, not density-scaled units.
		holder.layout.setMinimumHeight(45);

		holder.middleLayout = (RelativeLayout) view
				.findViewById(R.id.rl_middle);

		// topIcon
		holder.topIcon = (ImageView) view.findViewById(R.id.iv_top);

		// bottomIcon
		holder.bottomIcon = (ImageView) view.findViewById(R.id.iv_bottom);

		// leftIcon
		holder.leftIcon = (ImageView) view.findViewById(R.id.iv_left);

		// The left icon is sized to the intrinsic size of the drawable set in the layout, so a
		// remotely loaded image is drawn into a box the size of that placeholder.
		float leftWidth = holder.leftIcon.getDrawable()
				.getIntrinsicWidth();

		float leftHeight = holder.leftIcon.getDrawable()
				.getIntrinsicHeight();

		LayoutParams leftParams = (LayoutParams) holder.leftIcon
				.getLayoutParams();

		leftParams.width = (int) leftWidth;
		leftParams.height = (int) leftHeight;

		holder.leftIcon.setLayoutParams(leftParams);

		// titleText
		holder.titleText = (TextView) view.findViewById(R.id.tv_title);

		// subTitle
		holder.subtitleText = (TextView) view.findViewById(R.id.tv_subtitle);

		//subTitle
		holder.subTitleText = (TextView) view.findViewById(R.id.tv_sub_title);

		holder.rightIcon = (ImageView) view.findViewById(R.id.iv_right);

		view.setTag(holder);

		// only the first item keeps its topIcon
		if (position != 0) {
			holder.topIcon.setVisibility(View.GONE);
		}

		// Every row but the last gets comm_2line as its bottom image, while the last keeps the
		// layout's image; in a list of 3 rows, only rows 0 and 1 change.
		if (position != items.size() - 1) {
			holder.bottomIcon.setImageResource(R.drawable.comm_2line);
		}

		CategoryRow item = (CategoryRow) items.get(position);
		int level = item.getDepth();

		// Only depth 0 gets the full row; every other depth, including values above 2, takes the
		// else branch.
		if (level == 0) {
			holder.titleText
				.setText(item.getName());
			holder.subtitleText.setText(item
					.getChildNames());
			holder.titleText.setVisibility(View.VISIBLE);
			holder.subtitleText.setVisibility(View.VISIBLE);

			holder.subTitleText.setVisibility(View.INVISIBLE);
			// leftIcon
			if(item.getImage() != null && !item.getImage().equals("")) {
				// A non-empty image string is fetched by the image loader into leftIcon, while a
				// null or empty one falls back to the bundled allclass_pic drawable.
				imageLoader.displayImage(item.getImage(), holder.leftIcon, displayOptions);
			}else {
				holder.leftIcon.setImageResource(R.drawable.allclass_pic);
			}

			holder.rightIcon.setVisibility(View.VISIBLE);

			// The arrow shows comm_r_jt when the row is collapsed and comm_f_jt when it is
			// expanded; a change to isExpanded appears only after the adapter redraws.
			if (!item.isExpanded()) {
				holder.rightIcon
						.setImageResource(R.drawable.comm_r_jt);
			} else {
				holder.rightIcon
						.setImageResource(R.drawable.comm_f_jt);
			}

		} else {
			// Deeper rows keep these views in the layout but invisible, so they take up the same
			// space as on top-level rows.
			holder.leftIcon.setVisibility(View.INVISIBLE);
			holder.rightIcon.setVisibility(View.INVISIBLE);
			holder.titleText.setVisibility(View.INVISIBLE);
			holder.subtitleText.setVisibility(View.INVISIBLE);

			holder.subTitleText.setVisibility(View.VISIBLE);
			holder.subTitleText.setText(item.getName());

			// Depth 1 changes only the background, and depths above 2 keep the layout's background
			// and margin.
			if (level == 1) {
				holder.middleLayout.setBackgroundResource(R.color.category_bg_level2);
			} else if (level == 2) {
				holder.middleLayout.setBackgroundResource(R.color.category_bg_level3);
				LayoutParams leftParams2 = (LayoutParams) holder.subTitleText
						.getLayoutParams();
				// The indent grows with depth: with indentUnit 20, a depth-2 row gets a left
				// margin of 2*20+10 = 50 pixels.
				leftParams2.leftMargin = level * AppState.indentUnit + 10;
				holder.subTitleText.setLayoutParams(leftParams2);
			} 

		}
		return view;
	}
}
