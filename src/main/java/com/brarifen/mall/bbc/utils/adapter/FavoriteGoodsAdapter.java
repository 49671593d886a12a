/*
 * Shows a list of Profile records as favorite-goods rows for a support Fragment. For each row,
 * getView inflates the row layout and collects its views in a FavoriteGoodsHolder. It then sets
 * the divider lines by position, loads the logo from a URL with the shared ImageLoader (or uses a
 * fixed drawable), and fills in the name, price and count text. The delete button stores its row
 * index as a tag and gets a FavoriteGoodsDeleteListener, which reads this adapter's host and items
 * fields to send a broadcast.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.model.Profile;

import java.util.List;

public final class FavoriteGoodsAdapter extends BaseAdapter {

	/**
	 * Package-private so FavoriteGoodsDeleteListener can reach the host's activity and the item
	 * list. The list is held by reference, so outside changes to it show up here.
	 */
	android.support.v4.app.Fragment host;
	List items;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	public FavoriteGoodsAdapter(android.support.v4.app.Fragment host, List items, ImageLoader imageLoader, DisplayImageOptions displayOption) {
		this.host = host;
		this.items = items;
		this.imageLoader = imageLoader;
		this.imageOptions = displayOption;
	}

	public final int getCount() {
		return items.size();
	}

	/**
	 * Returns null for every position, so code that needs a row's record, such as the delete
	 * listener, indexes items directly.
	 */
	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(final int position, View view, ViewGroup parent) {
		// A new row is inflated on every call, and the view passed in for reuse is ignored.
		View itemView = LayoutInflater.from(host.getActivity()).inflate(R.layout.user_favorite_goods_item, null);
		FavoriteGoodsHolder holder = new FavoriteGoodsHolder(this);
		holder.topLine = (ImageView) itemView.findViewById(R.id.top);
		holder.bottomLine = (ImageView) itemView.findViewById(R.id.bottom);
		holder.logo = (ImageView) itemView.findViewById(R.id.goodslogo);
		// size the logo view to its placeholder drawable
		float logoH = holder.logo.getDrawable().getIntrinsicHeight();
		float logoW = holder.logo.getDrawable().getIntrinsicWidth();
		// The cast requires the logo's parent in the row layout to be a RelativeLayout. The layout
		// must also give the logo a drawable, or the getDrawable calls above return null.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.logo.getLayoutParams();
		layoutParams.width = ((int) logoW);
		layoutParams.height = ((int) logoH);
		holder.logo.setLayoutParams(layoutParams);
		holder.nameOne = (TextView) itemView.findViewById(R.id.name_one);
		holder.nameTwo = (TextView) itemView.findViewById(R.id.name_two);
		holder.salesNums = (TextView) itemView.findViewById(R.id.sales_nums);
		holder.deleteButton = (ImageButton) itemView.findViewById(R.id.btn_del);

		// Only the first row keeps its top line, and every row except the last swaps its bottom
		// line for comm_2line. With three items, row 0 shows the top line and comm_2line, row 1
		// hides the top line and shows comm_2line, and row 2 hides the top line and keeps the
		// layout's own bottom drawable.
		if (position != 0) {
			holder.topLine.setVisibility(View.GONE);
		}
		if (position != items.size() - 1) {
			holder.bottomLine.setImageResource(R.drawable.comm_2line);
		}

		// The Profile's member-email field serves as the image URL. If it is null or empty, the
		// pro06 drawable is set instead of starting an asynchronous load.
		String imageUrl = ((Profile) items.get(position)).getMemberEmail();
		
		if (imageUrl != null && !imageUrl.equals("")) {
			imageLoader.displayImage(imageUrl, holder.logo, imageOptions);
		} else {
			holder.logo.setImageResource(R.drawable.pro06);
		}

		holder.nameOne.setText(((Profile) items.get(position)).getMemberMobile());
		// The price is a currency sign followed by CommonUtils.formatPrice of the member-birthday
		// field. The member-city field is followed by a fixed label.
		holder.nameTwo.setText("￥" + CommonUtils.formatPrice(((Profile) items.get(position)).getMemberBirthday()));
		holder.salesNums.setText(((Profile) items.get(position)).getMemberCity() + "人收藏");
		// The boxed position lets one listener class tell rows apart. It indexes the list as it
		// stands at click time, so the list must not shrink before the rows are redrawn.
		holder.deleteButton.setTag(Integer.valueOf(position));
		holder.deleteButton.setOnClickListener(new FavoriteGoodsDeleteListener(this));
		return itemView;
	}

}
