/*
 * Runs the Alipay payment for one order-info string on its own thread and sends the result string
 * to the fragment's handler as message code 3.
 */
package com.brarifen.mall.bbc.order;

import android.os.Message;

final class PayThread extends Thread {

    private OrderDetailHandler handler;
    private final String orderInfo;

    PayThread(final OrderDetailHandler handler, final String orderInfo) {
        this.handler = handler;
        this.orderInfo = orderInfo;
    }

    @Override
    public final void run() {
        // Nothing is sent if the fragment has left its activity, since PayTask is built from that
        // activity.
        if (this.handler.fragment.getActivity() != null) {
            com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(this.handler.fragment.getActivity());
            String result = alipay.pay(this.orderInfo);
            Message msg = new Message();
            msg.what = 3;
            msg.obj = result;
            this.handler.fragment.handler.sendMessage(msg);
        }
    }
}
