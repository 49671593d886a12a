/*
 * Shows shop search results as rows with a logo, name, main business and area, each element read
 * as a ShopItem. setData swaps in a new list, and getView inflates a fresh row on every call. The
 * logo URL loads through the shared image loader, with a bundled fallback. Empty or null text
 * fields leave their views blank, and the first and last rows get different border treatment.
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

import android.support.v4.app.Fragment;

public final class ShopListAdapter extends BaseAdapter {
	private Fragment host;
	private List shops;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	public ShopListAdapter(Fragment host, List items, ImageLoader imgLoader, DisplayImageOptions displayOpts) {
		this.host = host;
		shops = items;
		imageLoader = imgLoader;
		displayOptions = displayOpts;
	}

	/**
	 * Replaces only the list reference, so the caller must call notifyDataSetChanged for rows to
	 * refresh.
	 */
	public final void setData(List items) {
		shops = items;
	}
	
	public final int getCount() {
		return shops.size();
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(host.getActivity());
		convertView = inflater.inflate(R.layout.searchlist_shop_item, null);
		ShopListViewHolder holder = new ShopListViewHolder(this);
		holder.topIcon = (ImageView) convertView.findViewById(R.id.top);
		holder.bottomIcon = (ImageView) convertView.findViewById(R.id.bottom);

		holder.logo = (ImageView) convertView.findViewById(R.id.shoplogo);
		// Sizes the logo view to its layout drawable's intrinsic size before the loader replaces
		// the image. The layout must give shoplogo a drawable and a RelativeLayout parent.
		float logoWidth = holder.logo.getDrawable().getIntrinsicWidth();
		float logoHeight = holder.logo.getDrawable().getIntrinsicHeight();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.logo.getLayoutParams();
		params.width = (int) logoWidth;
		params.height = (int) logoHeight;
		holder.logo.setLayoutParams(params);
		
		holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
		holder.brandText = (TextView) convertView.findViewById(R.id.tv_brand);
		holder.areaText = (TextView) convertView.findViewById(R.id.tv_area);
		// Only the first row keeps its top border, and every row but the last gets the comm_3line
		// bottom image. With one shop, both borders stay as in the layout.
		if (position != 0)
			holder.topIcon.setVisibility(View.GONE);
		if (position != shops.size() - 1)
			holder.bottomIcon.setImageResource(R.drawable.comm_3line);
		String imageUrl = ((ShopItem)shops.get(position)).getLogoUrl();
		Log.i("imageUrl==", "imageUrl=" + imageUrl);
		// Tags the logo with its URL. A null or empty URL shows the shop_k drawable instead of
		// starting a load.
		holder.logo.setTag(imageUrl);
		if (imageUrl != null && !imageUrl.equals("")) {
			imageLoader.displayImage(imageUrl, holder.logo, displayOptions);
		} else {
			holder.logo.setImageResource(R.drawable.shop_k);
		}
		if (((ShopItem)shops.get(position)).getName() != null && 
				!((ShopItem)shops.get(position)).getName().toString().equals("")) {
			holder.nameText.setText(((ShopItem)shops.get(position)).getName());
		} else {
			holder.nameText.setText("");
		}
		// Business and area get their label prefix only when present, so area "X" shows the prefix
		// followed by "X". Otherwise the text is cleared.
		if (((ShopItem)shops.get(position)).getBusiness() != null && 
				!((ShopItem)shops.get(position)).getBusiness().toString().equals("")) {
			holder.brandText.setText("主营：" + ((ShopItem)shops.get(position)).getBusiness());
		} else {
			holder.brandText.setText("");
		}
		if (((ShopItem)shops.get(position)).getArea() != null && 
				!((ShopItem)shops.get(position)).getArea().toString().equals("")) {
			holder.areaText.setText("所在地：" + ((ShopItem)shops.get(position)).getArea());
		} else {
			holder.areaText.setText("");
		}
		return convertView;
	}

}
