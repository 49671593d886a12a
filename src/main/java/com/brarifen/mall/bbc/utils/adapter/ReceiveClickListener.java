/*
 * Sends a "detailreceive" broadcast carrying the order id under "order_id" when the shipped-order
 * footer's confirm button is tapped.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.content.Intent;
import android.view.View;

final class ReceiveClickListener implements View.OnClickListener {
	private OrderDetailAdapter adapter;

	ReceiveClickListener(OrderDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setAction("detailreceive");
		intent.putExtra("order_id", adapter.order.getOrderId());
		adapter.host.getActivity().sendBroadcast(intent);
	}
}
