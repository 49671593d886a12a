/*
 * Shows a list of ShopItem records as browsing-history shop rows for a support Fragment. getView
 * inflates each row into a HistoryShopHolder, sizes and loads the logo, sets the divider lines by
 * position, and fills in the name, shop name and favorite count. Tapping the logo runs a
 * HistoryShopClickListener, which reads this adapter's host and items fields and the row index
 * stored in the logo's tag.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.model.ShopItem;

import java.util.List;

public final class HistoryShopAdapter extends BaseAdapter {
	/**
	 * Package-private so HistoryShopClickListener can reach the activity and the list.
	 */
	android.support.v4.app.Fragment host;
	List items;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	public HistoryShopAdapter(android.support.v4.app.Fragment host, List items, ImageLoader imageLoader, DisplayImageOptions imageOptions) {
		this.host = host;
		this.items = items;
		this.imageLoader = imageLoader;
		this.imageOptions = imageOptions;
	}

	public final int getCount() {
		return items.size();
	}

	/**
	 * Returns null for every position, so the click listener indexes items itself.
	 */
	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(final int position, View view, ViewGroup parent) {
		// A fresh row is inflated on each call; the view passed in for reuse is not used.
		View itemView = LayoutInflater.from(host.getActivity()).inflate(R.layout.user_history_shop_item, null);
		HistoryShopHolder holder = new HistoryShopHolder(this);
		holder.topLine = ((ImageView) itemView.findViewById(R.id.top));
		holder.bottomLine = ((ImageView) itemView.findViewById(R.id.bottom));
		holder.logo = ((ImageView) itemView.findViewById(R.id.shoplogo));
		// size the logo view to its placeholder drawable
		float logoH = holder.logo.getDrawable().getIntrinsicHeight();
		float logoW = holder.logo.getDrawable().getIntrinsicWidth();
		// The logo must sit in a RelativeLayout and carry a layout drawable for this sizing to
		// work.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.logo.getLayoutParams();
		layoutParams.width = ((int) logoW);
		layoutParams.height = ((int) logoH);
		holder.logo.setLayoutParams(layoutParams);
		holder.nameView = ((TextView) itemView.findViewById(R.id.name));
		holder.relatedShop = ((TextView) itemView.findViewById(R.id.related_shop));
		holder.favNums = ((TextView) itemView.findViewById(R.id.fav_nums));

		// The first row keeps its top line, and rows before the last get comm_2line as the bottom
		// line.
		if (position != 0) {
			holder.topLine.setVisibility(View.GONE);
		}
		if (position != items.size() - 1) {
			holder.bottomLine.setImageResource(R.drawable.comm_2line);
		}

		String imageUrl = ((ShopItem) items.get(position)).getLogoUrl();

		// Logs the logo URL at info level on every bind.
		Log.i("imageUrl==", "imageUrl=" + imageUrl);
		// This URL tag is replaced by the row position below, before the listener is attached, so
		// a click only ever sees the Integer.
		holder.logo.setTag(imageUrl);

		if (imageUrl != null && !imageUrl.equals("")) {
			imageLoader.displayImage(imageUrl, holder.logo, imageOptions);
		} else {
			// A null or empty URL shows pro06 instead of starting a load.
			holder.logo.setImageResource(R.drawable.pro06);
		}
		
		// the click listener reads the position from the tag
		holder.logo.setTag(Integer.valueOf(position));
		holder.nameView.setText(((ShopItem) items.get(position)).getName());
		holder.relatedShop.setText(((ShopItem) items.get(position)).getShopName());
		holder.favNums.setText(((ShopItem) items.get(position)).getFavoriteCount());
		// Only the logo, not the whole row, responds to taps.
		holder.logo.setOnClickListener(new HistoryShopClickListener(this));
		return itemView;
	}

}
