/*
 * Click handler that opens the cancel panel of OrderDetailFragment by making cancelView visible.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

final class ShowPanelListener implements View.OnClickListener {

	private OrderDetailFragment orderDetailFragment;

	ShowPanelListener(OrderDetailFragment orderDetailFragment) {
		this.orderDetailFragment = orderDetailFragment;
	}

	@Override
	public final void onClick(View v) {
		orderDetailFragment.cancelView.setVisibility(View.VISIBLE);
	}

}
