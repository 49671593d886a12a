/*
 * Opens the browsing-history page: each tap creates a new HistoryFragment and shows it in the
 * MainActivity hosting the user page.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class RecordClickListener implements View.OnClickListener {
    //外部类
    private UserFragment fragment;

    RecordClickListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        HistoryFragment browse = new HistoryFragment();
        // The cast requires the user page to be attached to a MainActivity.
        UiHelper.showFragment((MainActivity) this.fragment.getActivity(), browse);

    }
}
