/*
 * Sends a "detailpay" broadcast carrying the order's id under "order_id" when the unpaid-order
 * footer's pay button is tapped.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.content.Intent;
import android.view.View;

final class PayClickListener implements View.OnClickListener {
	private OrderDetailAdapter adapter;

	PayClickListener(OrderDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setAction("detailpay");
		intent.putExtra("order_id", adapter.order.getOrderId());
		adapter.host.getActivity().sendBroadcast(intent);
	}
}
