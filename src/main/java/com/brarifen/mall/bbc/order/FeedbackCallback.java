/*
 * Handles the server response to a feedback submission. On success it shows the server's msg as a
 * toast and leaves the feedback page. On a reported error it toasts msg and keeps the form so the
 * user can retry.
 */
package com.brarifen.mall.bbc.order;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class FeedbackCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
    //外部类
    private FeedbackFragment fragment;

    FeedbackCallback(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgress(int bytesWritten, int totalSize) {
    }

    @Override
    public final void onFailure(Throwable error) {
        // 请求失败
        System.out.println(error);
        // On a transport failure the user only sees a toast with the text from
        // CommonUtils.empty(), and the entered text stays in the form.
        UiHelper.showToast(this.fragment.getActivity(), CommonUtils.empty());
    }

    @Override
    public final void onSuccess(byte[] responseBody) {
        // 请求成功
        System.out.println(new String(responseBody));

        JSONObject res;

        try {
            res = new JSONObject(new String(responseBody));

            // A body without a boolean success or a string msg raises JSONException, which is only
            // logged, so the user gets no feedback.
            boolean success = res.getBoolean("success");
            System.out.println(":" + success);

            String msg = res.getString("msg");
            System.out.println(":" + msg);

            if (success) {
                // 提示成功
                UiHelper.showToast(this.fragment.getActivity(), msg);

                // The page is closed after the toast is queued, so the message stays on screen
                // after navigation.
                UiHelper.goBack((MainActivity) this.fragment.getActivity());


            } else {
                // 提示错误
                UiHelper.showToast(this.fragment.getActivity(), msg);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    @Override
    public final void onFinish() {

    }


}
