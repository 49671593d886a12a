/*
 * Runs the blocking pay SDK call off the main thread, then posts its result string as message 3 to
 * the order fragment's handler. Nothing is sent when the fragment has no activity.
 */
package com.brarifen.mall.bbc.order;

import android.os.Message;

/**
 * 支付请求
 */
final class PayTask extends Thread {
	private final String payInfo;
	private OrderListHandler orderListHandler;

	PayTask(OrderListHandler orderListHandler, String payInfo) {
		this.orderListHandler = orderListHandler;
		this.payInfo = payInfo;
	}

	public final void run() {
		if (orderListHandler.fragment.getActivity() != null) {
			com.alipay.sdk.app.PayTask pay = new com.alipay.sdk.app.PayTask(orderListHandler.fragment.getActivity());
			String result = pay.pay(payInfo);

			Message msg = new Message();
			msg.what = 3;
			msg.obj = result;
			orderListHandler.fragment.handler.sendMessage(msg);
		}
	}
}
