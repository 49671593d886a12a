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
        if (this.handler.fragment.getActivity() != null) {
            com.alipay.sdk.app.n alipay = new com.alipay.sdk.app.n(this.handler.fragment.getActivity());
            String result = alipay.a(this.orderInfo);
            Message msg = new Message();
            msg.what = 3;
            msg.obj = result;
            this.handler.fragment.handler.sendMessage(msg);
        }
    }
}
