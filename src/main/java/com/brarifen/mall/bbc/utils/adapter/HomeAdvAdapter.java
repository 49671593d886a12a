/*
 * Shows advertisement images from a JSON array, one row per element. Each row loads the element's
 * image_id URL through the shared image loader, or shows a bundled drawable when the URL is empty.
 * getView fills a row only when it inflates a new one; a recycled view comes back unchanged.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;

public final class HomeAdvAdapter extends BaseAdapter {
	private JSONArray items;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Holds only the most recently created holder, overwritten on each inflation and never set as
	 * a view tag.
	 */
	private HomeAdvViewHolder holder;
	private Context context;
	
	public HomeAdvAdapter(JSONArray data, ImageLoader imgLoader, DisplayImageOptions displayOpts, Context context) {
		items = data;
		inflater = LayoutInflater.from(context);
		imageLoader = imgLoader;
		displayOptions = displayOpts;
		this.context = context;
	}

	public final int getCount() {
		return items.length();
	}
	
	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_adv_item, null);

			holder = new HomeAdvViewHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.gallery_image);
			
			// Sizes the image view to the intrinsic pixel size of its layout drawable, so a
			// 640x200 drawable gives a 640x200 view. The layout must give gallery_image a drawable
			// and a RelativeLayout parent, or these lines throw.
			float imageHeight = holder.image.getDrawable().getIntrinsicHeight();
			float imageWidth = holder.image.getDrawable().getIntrinsicWidth();

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
			params.width = (int) imageWidth;
			params.height = (int) imageHeight;
			holder.image.setLayoutParams(params);
			
			// A missing element or missing image_id key is caught and logged, and the empty string
			// that remains selects the fallback drawable below.
			String imageUrl = "";
			try {
				imageUrl = items.getJSONObject(position).getString("image_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			imageUrl = CommonUtils.nullToEmpty(imageUrl);
			if (imageUrl.length() > 0) {
				imageLoader.displayImage(imageUrl, holder.image, displayOptions);
			} else {
				holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.index_adv));
			}
		}
		return convertView;
	}

}
