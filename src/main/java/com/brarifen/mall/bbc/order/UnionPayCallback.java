/*
 * Handles the server reply to a UnionPay payment request from PayResultReceiver. On success it
 * reads the trade number from the result object and starts the UnionPay plugin with it, then
 * reloads the order list. When startPay returns 2 or -1, it also shows an install dialog. A false
 * success flag shows the server message, and either a false flag or unreadable JSON hides the
 * list's busy progress bar.
 */
package com.brarifen.mall.bbc.order;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class UnionPayCallback extends com.loopj.android.http.AsyncHttpResponseHandler {

    final UserOrderFragment fragment;

    UnionPayCallback(UserOrderFragment fragment) {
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
            if (success) {
                JSONObject result = json.getJSONObject("result");
                String tn = result.getString("");
                Log.e("trade_no", ":" + tn);
                if (this.fragment.getActivity() != null) {
                    // startPay opens the plugin with the trade number; only the return values 2
                    // and -1 bring up the install prompt below.
                    int installResult = com.unionpay.UPPayAssistEx.startPay(this.fragment.getActivity(), null, null, tn, "");
                    if (installResult == 2 || installResult == -1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
                        builder.setTitle("");
                        builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
                        builder.setNegativeButton("", new InstallCancelListener(this));
                        builder.setPositiveButton("", new InstallDialogListener(this));
                        builder.create().show();
                    }
                    // The list reloads after every start attempt, with or without the prompt, and
                    // the progress bar set by PayResultReceiver is still visible going into that
                    // load.
                    this.fragment.loadOrders();
                }
            } else {
                String msg = json.getString("msg");
                UiHelper.showToast(this.fragment.getActivity(), msg);
                this.fragment.loadProgress.setVisibility(View.INVISIBLE);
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
