package com.brarifen.mall.bbc.order;

import android.view.View;

import com.c.a.a.a_2;
import com.c.a.a.n;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * Validates both fields and then posts feedback with the current session.
 */
final class FeedbackSubmitListener implements View.OnClickListener {
    //外部类
    private FeedbackFragment fragment;

    FeedbackSubmitListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Both content and contact are required; an empty field only shows a toast and sends
        // nothing. Whitespace-only text passes.
        if (this.fragment.contentEdit.getText().toString().equals("") || this.fragment.contactEdit.getText().toString().equals("")) {
            UiHelper.showToast(this.fragment.getActivity(), "内容和联系方式不能为空");
        }

        else {
            a_2 client = new a_2();
            // Applies the shared request timeout from TimeoutConstants.
            client.a(TimeoutConstants.timeoutMillis);
            n params = new n();
            // The session comes from global AppState, so feedback is tied to the logged-in user.
            params.a("session", AppState.session);
            params.a("content", this.fragment.contentEdit.getText().toString());
            params.a("contact", this.fragment.contactEdit.getText().toString());

            client.a(ApiConstants.buildUrl(ApiConstants.addFeedbackMethod), params, new FeedbackCallback(this.fragment));
        }
    }
}
