/*
 * Each tap builds a fresh notice page and hands it to UiHelper.showFragment on the MainActivity
 * hosting the user page.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * Left title action on the user page; it opens UserNoticeFragment.
 */
final class NoticeClickListener implements View.OnClickListener {
    private UserFragment fragment;

    NoticeClickListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        UserNoticeFragment notices = new UserNoticeFragment();
        // The user page must be attached to a MainActivity when tapped, or the cast fails.
        UiHelper.showFragment((MainActivity) this.fragment.getActivity(), notices);


    }
}
