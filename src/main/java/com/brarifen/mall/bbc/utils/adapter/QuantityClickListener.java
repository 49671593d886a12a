package com.brarifen.mall.bbc.utils.adapter;

import android.view.View;

import com.brarifen.mall.bbc.utils.model.CategoryItem;

/**
 * Handles taps on quantity controls by setting a category level, then refreshing the list.
 */
final class QuantityClickListener implements View.OnClickListener {
	private OrderCommentAdapter adapter;
	
	QuantityClickListener(OrderCommentAdapter adapter) {
		this.adapter = adapter;
	}
	
	public final void onClick(View v) {
		// the tag is "<position>:<index>"
		String id = v.getTag().toString();
		// Both parts must parse as integers; a tag without ":" throws on ids[1].
		String[] ids = id.split(":");
		int colIdx = Integer.parseInt(ids[0]);
		int rowIdx = Integer.parseInt(ids[1]);
		// Called for its effect on the adapter's shop index, which the next line reads.
		adapter.getItemViewType(colIdx);

		((CategoryItem) adapter.orderData.getProducts().get(adapter.shopIndex)).setLevel(rowIdx + 1);
		adapter.notifyDataSetChanged();
	}
}
