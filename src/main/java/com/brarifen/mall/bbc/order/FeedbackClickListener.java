package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * Opens the feedback screen from the user page.
 */
final class FeedbackClickListener implements View.OnClickListener {

    private UserFragment fragment;

    FeedbackClickListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        FeedbackFragment feedback = new FeedbackFragment();
        UiHelper.showFragment((MainActivity) this.fragment.getActivity(), feedback);

    }
}
