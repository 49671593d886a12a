/*
 * Handles the server reply to a confirm-receipt request from PayResultReceiver. It releases the
 * list's busy progress bar, and when the server reports success it reloads the order list from
 * page 1.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class ReceiveCallback extends com.loopj.android.http.AsyncHttpResponseHandler {

    private UserOrderFragment fragment;

    ReceiveCallback(UserOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgress(int bytesWritten, int totalSize) {
    }

    @Override
    public final void onFailure(Throwable error) {
        System.out.println(error);
        UiHelper.showToast(this.fragment.getActivity(), CommonUtils.empty());
        this.fragment.loadProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onSuccess(byte[] responseBody) {
        System.out.println(new String(responseBody));
        try {
            JSONObject json = new JSONObject(new String(responseBody));
            boolean success = json.getBoolean("success");
            // msg is read before the success check, so its text is shown for both outcomes. A
            // reply without msg falls into the JSON error branch.
            String msg = json.getString("msg");
            UiHelper.showToast(this.fragment.getActivity(), msg);
            this.fragment.loadProgress.setVisibility(View.INVISIBLE);
            if (success) {
                // The reload follows the pull-refresh reset; the progress bar is already hidden at
                // this point and is not shown again.
                this.fragment.listView.setPullLoadEnable(false);
                this.fragment.page = 1;
                this.fragment.loadOrders();
            }
        } catch (JSONException e) {
            this.fragment.loadProgress.setVisibility(View.INVISIBLE);
            e.printStackTrace();
        }
    }

    @Override
    public final void onFinish() {
    }
}
