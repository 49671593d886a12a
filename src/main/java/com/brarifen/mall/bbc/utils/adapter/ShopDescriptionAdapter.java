/*
 * Builds a shop description list in three row shapes chosen by position. The first element is a
 * heading, the middle elements are name/value pairs, and the last is a strip of evaluation cells,
 * one per comment, each with a signed rate percentage. Every call inflates a fresh row from the
 * host fragment's activity and reads the element as a ShopDescriptionItem. The strip splits the
 * screen width, less a margin, evenly among its cells.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.model.ShopDescriptionItem;

import java.util.ArrayList;

import android.support.v4.app.Fragment;
import lib.app.ui.widget.ItemLayoutParams;

public final class ShopDescriptionAdapter extends BaseAdapter {
	private Fragment host;
	private ArrayList items;
	
	public ShopDescriptionAdapter(Fragment host, ArrayList data) {
		this.host = host;
		items = data;
	}
	
	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ShopDescriptionViewHolder holder;
		LayoutInflater inflater = LayoutInflater.from(host.getActivity());
		// Every position but the last uses the item layout. With a single element, position 0 is
		// also the last, so it takes the bottom layout rather than the heading.
		if (position < items.size() - 1) {
			convertView = inflater.inflate(R.layout.shop_description_item, null);
			holder = new ShopDescriptionViewHolder(this);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.valueText = (TextView) convertView.findViewById(R.id.tv_value);

			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);

			holder.topIcon = (ImageView) convertView.findViewById(R.id.top);
			holder.bottomIcon = (ImageView) convertView.findViewById(R.id.bottom);

			convertView.findViewById(R.id.rl);

			// Position 0 shows only the heading text and swaps its bottom border for a divider.
			// Later rows hide both borders and show the name and value.
			if (position == 0) {
				holder.titleText.setText(((ShopDescriptionItem) items.get(position)).getName());
				holder.titleText.setVisibility(View.VISIBLE);
				holder.nameText.setVisibility(View.GONE);
				holder.valueText.setVisibility(View.GONE);
				holder.bottomIcon.setImageResource(R.drawable.comm_2line);
			} else {
				holder.topIcon.setVisibility(View.GONE);
				holder.bottomIcon.setVisibility(View.GONE);
				holder.nameText.setText(((ShopDescriptionItem) items.get(position)).getName());
				holder.valueText.setText(((ShopDescriptionItem) items.get(position)).getValue());
			}
		} else {
			if (position == items.size() - 1) {
				convertView = inflater.inflate(R.layout.shop_description_item_bottom, null);
				holder = new ShopDescriptionViewHolder(this);
				holder.topIcon = (ImageView) convertView.findViewById(R.id.top);
				holder.bottomIcon = (ImageView) convertView.findViewById(R.id.bottom);
				holder.evaluationLayout = (LinearLayout) convertView.findViewById(R.id.ll_evaluation);
				holder.topIcon.setImageResource(R.drawable.comm_2line);
				// Rates are indexed by the comment count, so getRates must hold at least as many
				// entries as getComments.
				int evaluationCount = ((ShopDescriptionItem) items.get(position)).getComments().length;
				if (evaluationCount > 0) {
					// Cell width is the screen width less 60 density-scaled units, split evenly. A
					// 1080-pixel screen at density 3 gives (1080 - 180) / 3 = 300 pixels for three
					// comments.
					int width = (int) (AppState.screenWidth - 60F * AppState.density) / evaluationCount;
					Resources res = host.getResources();
					// Both arrow drawables get their bounds once and are shared by every cell,
					// since setCompoundDrawables draws them at those bounds.
					Drawable higherDra = res.getDrawable(R.drawable.comm_high);
					higherDra.setBounds(0, 0, higherDra.getMinimumWidth(),
							higherDra.getMinimumHeight());
					Drawable lowerDra = res.getDrawable(R.drawable.comm_low);
					lowerDra.setBounds(0, 0, lowerDra.getMinimumWidth(),
							lowerDra.getMinimumHeight());
					for(int j = 0; j < evaluationCount; j++) {
						LayoutInflater evaluationInflater = LayoutInflater.from(host.getActivity());
						View layout = evaluationInflater.inflate(R.layout.shop_description_evaluation_item, null);
						ItemLayoutParams params = new ItemLayoutParams();
						params.width = width;
						layout.setLayoutParams(params);
						Button btn = (Button) layout.findViewById(R.id.btn_evaluation);
						TextView tv = (TextView) layout.findViewById(R.id.tv_evaluation);
						String rate = ((ShopDescriptionItem) items.get(position)).getRates()[j];
						// A negative rate gets the comm_high drawable in red, and zero or above
						// gets comm_low in green. Either way the text is the rate with a percent
						// sign, so "-1.5" shows "-1.5%". parseDouble throws on a non-numeric rate.
						if (Double.parseDouble(rate) < 0) {
							btn.setCompoundDrawables(higherDra, null, null, null);
							btn.setTextColor(res.getColor(R.color.red));
							btn.setText((new StringBuilder(String.valueOf(rate))).append("%").toString());
						} else {
							btn.setCompoundDrawables(lowerDra, null, null, null);
							btn.setTextColor(res.getColor(R.color.green));
							btn.setText((new StringBuilder(String.valueOf(rate))).append("%").toString());
						}
						btn.setGravity(Gravity.CENTER_VERTICAL);
						tv.setText(((ShopDescriptionItem) items.get(position)).getComments()[j]);
						// Cells are appended in comment order to the strip of the newly inflated
						// row.
						holder.evaluationLayout.addView(layout);
					}
				}
			}
		}

		return convertView;
	}
}
