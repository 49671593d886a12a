/*
 * Opens the feedback page from either the user page or the settings page; each tap creates a new
 * FeedbackFragment and shows it in the host MainActivity.
 */
package com.brarifen.mall.bbc.order;

import android.support.v4.app.Fragment;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class FeedbackClickListener implements View.OnClickListener {

    /**
     * Stored as the base Fragment type so both constructors share one field and one onClick.
     */
    private Fragment fragment;

    /**
     * The two constructors limit callers to the user and settings pages; nothing else in the class
     * depends on which one was used.
     */
    FeedbackClickListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    FeedbackClickListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    @Override
    public final void onClick(View v) {
        FeedbackFragment feedback = new FeedbackFragment();
        UiHelper.showFragment((MainActivity) this.fragment.getActivity(), feedback);

    }
}
