package com.brarifen.mall.bbc.order;

import android.view.View;

import com.c.a.a.a_2;
import com.c.a.a.n;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;

final class CancelOrderListener implements View.OnClickListener {

	OrderDetailFragment orderDetailFragment;

	CancelOrderListener(OrderDetailFragment orderDetailFragment) {
		this.orderDetailFragment = orderDetailFragment;
	}

	@Override
	public final void onClick(View v) {
		orderDetailFragment.progressBar.setVisibility(View.VISIBLE);
		orderDetailFragment.cancelView.setVisibility(View.INVISIBLE);
		a_2 client = new a_2();
		client.a(TimeoutConstants.timeoutMillis);
		n params = new n();
		params.a("session", AppState.session);
		params.a("order_id", "" + orderDetailFragment.orderId);
		client.a(ApiConstants.buildUrl(ApiConstants.cancelOrderMethod), params,
				new CancelOrderCallback(this));
	}

}
