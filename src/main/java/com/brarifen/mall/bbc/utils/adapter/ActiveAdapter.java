/*
 * Binds a list of ActiveInfo entries to list rows for a fragment, each row showing a banner image,
 * a name and a start-to-end date range. The fragment's activity supplies the context for both the
 * ArrayAdapter base and the inflater, so the fragment must be attached when the adapter is built
 * and while rows are drawn. Banner images load through the shared ImageLoader and
 * DisplayImageOptions passed in by the caller. Tapping the banner hands the adapter and the row
 * position to an ActivityClickListener.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.DateUtils;
import com.brarifen.mall.bbc.utils.model.ActiveInfo;

import java.util.List;

import android.support.v4.app.Fragment;

public final class ActiveAdapter extends ArrayAdapter {
	Fragment host;
	private ImageLoader imageLoader;
	List items;
	private DisplayImageOptions displayOptions;

	public ActiveAdapter(Fragment host, List items,
			ImageLoader imageLoader, DisplayImageOptions displayOptions) {
		super(host.getActivity(), 0, items);
		this.host = host;
		this.items = items;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(host.getActivity());
		ActiveViewHolder holder;
		
		// A fresh row is inflated on every call and convertView is not reused, so each row gets
		// its own holder and listeners.
		View view = inflater.inflate(R.layout.active_item, null);
		holder = new ActiveViewHolder(this);

		holder.logo = (ImageView) view.findViewById(R.id.active_ad);
		
		// The height comes from the drawable set on the ImageView in the layout, before any banner
		// loads, so the layout must give active_ad a drawable or this call throws.
		float cellHeight = holder.logo.getDrawable()
				.getIntrinsicHeight();
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.logo
				.getLayoutParams();
		layoutParams.height = (int) cellHeight;
		holder.logo.setLayoutParams(layoutParams);
		holder.layout = (RelativeLayout) view.findViewById(R.id.rl_topic);
		// setMinimumHeight takes raw pixels, so this minimum is not scaled by screen density.
		holder.layout.setMinimumHeight(86);
		holder.title = (TextView) view.findViewById(R.id.name);
		holder.price = (TextView) view.findViewById(R.id.date);

		view.setTag(holder);
		
		String imageUrl = ((ActiveInfo) items.get(position)).getBanner();
		Log.v("imageUrl==", "imageUrl="+imageUrl);
		// The URL is kept as the view's tag, alongside the image request.
		holder.logo.setTag(imageUrl);
		// A null or empty banner URL shows the bundled hd_i_adv image instead of starting a load.
		if (imageUrl != null && !imageUrl.equals("")) {

			imageLoader.displayImage(imageUrl, holder.logo, displayOptions);
		} else {
			holder.logo.setImageResource(R.drawable.hd_i_adv);
		}
		
		// Any exception while filling the texts is printed, and the name and date views keep
		// whatever the layout gave them.
		try {
			if (!items.isEmpty()) {
				holder.title.setText(((ActiveInfo) items.get(position)).getName());
				// Both ends use the same pattern and are joined by a line break and a dash, so the
				// date range takes two lines.
				holder.price
						.setText(DateUtils.formatUnixTime(
								((ActiveInfo) items.get(position)).getStartTime(),
								"yyyy年MM月dd日")
								+ "\n-"
								+ DateUtils.formatUnixTime(
										((ActiveInfo) items.get(position)).getEndTime(),
										"yyyy年MM月dd日"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		holder.logo.setOnClickListener(new ActivityClickListener(
				this, position));
		return view;
	}
}
