/*
 * Shows a list of ShopItem records as favorite-shop rows for a support Fragment. getView inflates
 * each row, collects its views in a FavoriteShopHolder, sets the divider lines by position, and
 * loads the shop logo through the shared ImageLoader or a fallback drawable. It then writes the
 * name, shop name and favorite-count text. The delete button carries its row index as a tag, and
 * FavoriteShopDeleteListener reads this adapter's host and items fields when it is clicked.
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
import com.brarifen.mall.bbc.utils.model.ShopItem;

import java.util.List;

public final class FavoriteShopAdapter extends BaseAdapter {

	/**
	 * Package-private so FavoriteShopDeleteListener can reach the activity and the list.
	 */
	android.support.v4.app.Fragment host;
	List items;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	public FavoriteShopAdapter(android.support.v4.app.Fragment host, List items, ImageLoader imageLoader, DisplayImageOptions imageOptions) {
		super(); 
		this.host = host;
		this.items = items;
		this.imageLoader = imageLoader;
		this.imageOptions = imageOptions;
	}

	public final int getCount() {
		return items.size();
	}

	/**
	 * Returns null for every position, so callers read items directly by index.
	 */
	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(final int position, View view, ViewGroup parent) {
		// Each call inflates a fresh row, and the view passed in for reuse is not used.
		View itemView = LayoutInflater.from(host.getActivity()).inflate(R.layout.user_favorite_shop_item, null);
		FavoriteShopHolder holder = new FavoriteShopHolder(this);
		holder.topLine = (ImageView) itemView.findViewById(R.id.top);
		holder.bottomLine = (ImageView) itemView.findViewById(R.id.bottom);
		holder.logo = (ImageView) itemView.findViewById(R.id.goodslogo);
		// size the logo view to its placeholder drawable
		float logoH = holder.logo.getDrawable().getIntrinsicHeight();
		float logoW = holder.logo.getDrawable().getIntrinsicWidth();
		// The logo's parent must be a RelativeLayout for this cast, and the logo needs a drawable
		// in the layout for the sizing above.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.logo.getLayoutParams();
		layoutParams.width = ((int) logoW);
		layoutParams.height = ((int) logoH);
		holder.logo.setLayoutParams(layoutParams);
		holder.nameOne = (TextView) itemView.findViewById(R.id.name_one);
		holder.nameTwo = (TextView) itemView.findViewById(R.id.name_two);
		holder.favNums = (TextView) itemView.findViewById(R.id.fav_nums);
		holder.deleteButton = (ImageButton) itemView.findViewById(R.id.btn_del);

		// With a single item, that row keeps both its top line and the layout's bottom drawable.
		// Rows after the first lose the top line, and rows before the last get comm_2line.
		if (position != 0) {
			holder.topLine.setVisibility(View.GONE);
		}

		if (position != items.size() - 1) {
			holder.bottomLine.setImageResource(R.drawable.comm_2line);
		}

		// A null or empty logo URL falls back to pro06 instead of an asynchronous load.
		String imageUrl = ((ShopItem) items.get(position)).getLogoUrl();
		
		if (imageUrl != null && !imageUrl.equals("")) {
			imageLoader.displayImage(imageUrl, holder.logo, imageOptions);
		} else {
			holder.logo.setImageResource(R.drawable.pro06);
		}
		
		holder.nameOne.setText(((ShopItem) items.get(position)).getName());
		holder.nameTwo.setText(((ShopItem) items.get(position)).getShopName());
		// The favorite count is appended to a fixed label.
		holder.favNums.setText("收藏人气：" + ((ShopItem) items.get(position)).getFavoriteCount());
		// The tagged index is read back by FavoriteShopDeleteListener against the current list.
		holder.deleteButton.setTag(Integer.valueOf(position));
		holder.deleteButton.setOnClickListener(new FavoriteShopDeleteListener(this));
		return itemView;
	}

}
