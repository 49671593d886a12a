/*
 * A tap on the settings action creates a new page and shows it through UiHelper in the
 * MainActivity that hosts the user page.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * Right title action on the user page; it opens SettingFragment.
 */
final class SettingClickListener implements View.OnClickListener {
    //外部类
    private UserFragment fragment;

    SettingClickListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SettingFragment settings = new SettingFragment();
        // The user page must still be attached to a MainActivity when tapped, or the cast fails.
        UiHelper.showFragment((MainActivity) this.fragment.getActivity(), settings);

    }
}
