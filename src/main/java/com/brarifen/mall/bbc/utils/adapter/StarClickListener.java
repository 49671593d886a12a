package com.brarifen.mall.bbc.utils.adapter;

import android.view.View;

import com.brarifen.mall.bbc.utils.model.RatingType;

/**
 * Handles taps on a shop row's rating stars by setting the shop's point, then refreshing the list.
 */
final class StarClickListener implements View.OnClickListener {
	private OrderCommentAdapter adapter;
	
	StarClickListener(OrderCommentAdapter adapter) {
		this.adapter = adapter;
	}
	
	public final void onClick(View v) {
		// the tag is "<position>:<index>"
		String tag = v.getTag().toString();
		// Both parts must parse as integers; a tag without ":" throws on parts[1].
		String[] parts = tag.split(":");
		int position = Integer.parseInt(parts[0]);
		// starIndex counts from 0, so tapping the first star stores point 1.
		int starIndex = Integer.parseInt(parts[1]);
		// Called for its effect on the adapter's shop index, which the next line reads.
		adapter.getItemViewType(position);

		((RatingType) adapter.orderData.getRatingTypes().get(adapter.shopIndex)).setPoint(starIndex + 1);
		// Redraws every row so the tapped stars show the new point.
		adapter.notifyDataSetChanged();
	}
}
