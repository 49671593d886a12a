/*
 * Broadcasts "detailwaitdelivery" with no extras; only the footer of orders in shipStatus wires
 * this listener.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.content.Intent;
import android.view.View;

final class WaitDeliveryClickListener implements View.OnClickListener {
	private OrderDetailAdapter adapter;

	WaitDeliveryClickListener(OrderDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setAction("detailwaitdelivery");
		adapter.host.getActivity().sendBroadcast(intent);

	}
}
