/*
 * Click handler that hides the cancel panel of OrderDetailFragment by making cancelView invisible.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

final class HidePanelListener implements View.OnClickListener {

	private OrderDetailFragment orderDetailFragment;

	HidePanelListener(OrderDetailFragment orderDetailFragment) {
		this.orderDetailFragment = orderDetailFragment;
	}

	@Override
	public final void onClick(View v) {
		orderDetailFragment.cancelView.setVisibility(View.INVISIBLE);
	}

}
