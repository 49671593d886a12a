/*
 * Handles the HTTP reply to a pay-info request made for the user order fragment. A network
 * failure, or a reply whose success flag is false or whose result is null, shows a toast and hides
 * the fragment's progress view. A good reply forwards the result's "array" value to the fragment's
 * handler as message 5, leaving progress visible.
 */
package com.brarifen.mall.bbc.order;

import android.os.Message;
import android.view.View;

import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class AlipayPayInfoCallback extends com.loopj.android.http.AsyncHttpResponseHandler {

    private UserOrderFragment fragment;

    AlipayPayInfoCallback(UserOrderFragment fragment) {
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
            System.out.println(":" + success);
            // A missing msg makes getString throw JSONException, which lands in the catch, so the
            // progress view is hidden without a toast.
            if (!success || json.isNull("result")) {
                String msg = json.getString("msg");
                UiHelper.showToast(this.fragment.getActivity(), msg);
                this.fragment.loadProgress.setVisibility(View.INVISIBLE);
            } else {
                JSONObject result = json.getJSONObject("result");
                Message message = new Message();
                message.what = 5;
                // get throws when "array" is absent; otherwise the raw value is passed on as is,
                // whatever JSON type it has.
                message.obj = result.get("array");
                this.fragment.handler.sendMessage(message);
            }
        } catch (JSONException e) {
            // Unparsable or incomplete replies only hide the progress view and print the trace,
            // with no message to the user.
            this.fragment.loadProgress.setVisibility(View.INVISIBLE);
            e.printStackTrace();
        }
    }

    @Override
    public final void onFinish() {
    }
}
