/*
 * Back button handler for the comment screen; it asks UiHelper to go back through the fragment's
 * host, which must be a MainActivity.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class OrderCommentBackClickListener implements View.OnClickListener {
	private OrderCommentFragment fragment;

	OrderCommentBackClickListener(OrderCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		UiHelper.goBack((MainActivity) fragment.getActivity());
	}
}
