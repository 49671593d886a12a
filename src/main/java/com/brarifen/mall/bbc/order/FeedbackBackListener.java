/*
 * Back button on the feedback page; a tap steps the host MainActivity back through UiHelper.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class FeedbackBackListener implements View.OnClickListener {
    //外部类
    private FeedbackFragment fragment;

    FeedbackBackListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The feedback fragment must still be attached to a MainActivity, or the cast fails.
        UiHelper.goBack((MainActivity) this.fragment.getActivity());
    }
}
