/*
 * Handles the pay, receive and payrefresh broadcasts that UserOrderFragment registers for, acting
 * on the order at the broadcast's index in the fragment's orders list. A pay broadcast posts a
 * payment request whose route depends on the order's pay_app_id. A receive broadcast posts a
 * confirm-receipt request, and payrefresh reloads the list from page 1. The fragment's
 * loadProgress bar acts as a busy flag: a broadcast that arrives while the bar is visible is
 * ignored. Each of the three actions either starts a request or hides the bar again before
 * returning.
 */
package com.brarifen.mall.bbc.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.Cart;

import org.json.JSONArray;

final class PayResultReceiver extends BroadcastReceiver {

    private UserOrderFragment fragment;

    PayResultReceiver(UserOrderFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * True only when the list exists and the index lies between 0 and size-1. With three orders,
     * index 3 or -1 is rejected.
     */
    private boolean isOrderIndex(int index) {
        return this.fragment.orders != null && index >= 0 && index < this.fragment.orders.size();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Making the bar visible before any work claims the busy flag, so a second broadcast
        // during this request is dropped.
        if (this.fragment.loadProgress.getVisibility() != View.VISIBLE) {
            this.fragment.loadProgress.setVisibility(View.VISIBLE);
            if (action.equals("pay")) {
                Bundle bundle = intent.getExtras();
                // Bundle.getInt returns 0 when the index extra is absent, so such a broadcast
                // targets the first order. A missing bundle becomes -1 and is rejected.
                int index = bundle != null ? bundle.getInt("index") : -1;
                if (!isOrderIndex(index)) {
                    this.fragment.loadProgress.setVisibility(View.INVISIBLE);
                    return;
                }
                this.fragment.position = index;
                Log.e("log", "====1===" + ((Cart) this.fragment.orders.get(this.fragment.position)).getPayAppId());
                if ("malipay".equals(((Cart) this.fragment.orders.get(this.fragment.position)).getPayAppId())) {
                    // Order ids go to the server as a JSON array string, so a single id 123 is
                    // sent as ["123"].
                    JSONArray orderIds = new JSONArray();
                    orderIds.put(((Cart) this.fragment.orders.get(this.fragment.position)).getOrderId());
                    com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient();
                    httpClient.setTimeout(TimeoutConstants.timeoutMillis);
                    RequestParams params = new RequestParams();
                    params.put("session", AppState.session);
                    params.put("pay_app_id", ((Cart) this.fragment.orders.get(this.fragment.position)).getPayAppId());
                    params.put("order_id", orderIds.toString());
                    Log.v("order_id", orderIds.toString());
                    Log.v("actflag", this.fragment.actFlag);
                    String url = ApiConstants.buildUrl(ApiConstants.payAliasMethod);
                    System.out.println(":" + url);
                    // The Alipay route posts to the pay-alias method and leaves the response to
                    // AlipayPayInfoCallback.
                    httpClient.post(url, params, new AlipayPayInfoCallback(this.fragment));
                } else if ("upmp".equals(((Cart) this.fragment.orders.get(this.fragment.position)).getPayAppId())) {
                    JSONArray orderIds = new JSONArray();
                    orderIds.put(((Cart) this.fragment.orders.get(this.fragment.position)).getOrderId());
                    com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient();
                    httpClient.setTimeout(TimeoutConstants.timeoutMillis);
                    RequestParams params = new RequestParams();
                    params.put("session", AppState.session);
                    params.put("order_id", orderIds.toString());
                    // The UnionPay route posts to the pay method with the upmp id fixed, and
                    // UnionPayCallback starts the UnionPay plugin from the response.
                    params.put("pay_app_id", "upmp");
                    String url = ApiConstants.buildUrl(ApiConstants.payMethod);
                    httpClient.post(url, params, new UnionPayCallback(this.fragment));
                } else {
                    // Any other payment id cannot be paid in the app, so a toast says so and the
                    // busy flag is released.
                    UiHelper.showToast(this.fragment.getActivity(), "此订单的支付方式不是银联支付或支付宝支付方式，不能手机支付");
                    this.fragment.loadProgress.setVisibility(View.INVISIBLE);
                }
            } else if (action.equals("receive")) {
                Bundle bundle = intent.getExtras();
                int index = bundle != null ? bundle.getInt("index") : -1;
                if (!isOrderIndex(index)) {
                    this.fragment.loadProgress.setVisibility(View.INVISIBLE);
                    return;
                }
                this.fragment.position = index;
                com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient();
                httpClient.setTimeout(TimeoutConstants.timeoutMillis);
                RequestParams params = new RequestParams();
                params.put("session", AppState.session);
                // Confirming receipt sends the bare order id, not the JSON array that the pay
                // paths use. ReceiveCallback reloads the list when the server reports success.
                params.put("order_id", "" + ((Cart) this.fragment.orders.get(this.fragment.position)).getOrderId());
                String url = ApiConstants.buildUrl(ApiConstants.finishOrderMethod);
                httpClient.post(url, params, new ReceiveCallback(this.fragment));
            } else if (action.equals("payrefresh")) {
                // payrefresh leaves the bar visible and reloads from page 1 with load-more turned
                // off, as a pull refresh does.
                this.fragment.listView.setPullLoadEnable(false);
                this.fragment.page = 1;
                this.fragment.loadOrders();
            }
        }
    }
}
