package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * Left title action on the user page; it opens UserNoticeFragment despite the class name.
 */
final class SettingsClickListener implements View.OnClickListener {
    private UserFragment fragment;

    SettingsClickListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        UserNoticeFragment settings = new UserNoticeFragment();
        UiHelper.showFragment((MainActivity) this.fragment.getActivity(), settings);


    }
}
