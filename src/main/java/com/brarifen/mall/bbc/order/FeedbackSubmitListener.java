/*
 * Submit button of the feedback form. It checks that both fields are non-empty, then posts
 * session, content and contact to the add-feedback API. The reply goes to FeedbackCallback.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.UiHelper;

final class FeedbackSubmitListener implements View.OnClickListener {
    //外部类
    private FeedbackFragment fragment;

    FeedbackSubmitListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Only exact empty strings are rejected; text made of spaces passes, because nothing is
        // trimmed.
        if (this.fragment.contentEdit.getText().toString().equals("") || this.fragment.contactEdit.getText().toString().equals("")) {
            UiHelper.showToast(this.fragment.getActivity(), "内容和联系方式不能为空");
        }

        else {
            // Every accepted tap creates its own client and request, so tapping twice sends two
            // submissions.
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(TimeoutConstants.timeoutMillis);
            RequestParams params = new RequestParams();
            // The request carries the session held in AppState, which identifies the signed-in
            // user to the server.
            params.put("session", AppState.session);
            params.put("content", this.fragment.contentEdit.getText().toString());
            params.put("contact", this.fragment.contactEdit.getText().toString());

            // The URL is built from the add-feedback method name; success handling and navigation
            // are done in FeedbackCallback.
            client.post(ApiConstants.buildUrl(ApiConstants.addFeedbackMethod), params, new FeedbackCallback(this.fragment));
        }
    }
}
