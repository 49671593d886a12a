/*
 * Sends the cancel request for the order shown in OrderDetailFragment. A click shows the progress
 * bar, closes the cancel panel and posts the session and order id. CancelOrderCallback handles the
 * reply.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;

final class CancelOrderListener implements View.OnClickListener {

	/**
	 * Package-private because CancelOrderCallback reaches the fragment through this field.
	 */
	OrderDetailFragment orderDetailFragment;

	CancelOrderListener(OrderDetailFragment orderDetailFragment) {
		this.orderDetailFragment = orderDetailFragment;
	}

	@Override
	public final void onClick(View v) {
		orderDetailFragment.progressBar.setVisibility(View.VISIBLE);
		orderDetailFragment.cancelView.setVisibility(View.INVISIBLE);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TimeoutConstants.timeoutMillis);
		RequestParams params = new RequestParams();
		params.put("session", AppState.session);
		// Concatenating with an empty string sends orderId as text.
		params.put("order_id", "" + orderDetailFragment.orderId);
		client.post(ApiConstants.buildUrl(ApiConstants.cancelOrderMethod), params,
				new CancelOrderCallback(this));
	}

}
