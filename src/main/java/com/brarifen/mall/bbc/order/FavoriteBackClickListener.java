/*
 * Back button on the favorites page; a tap asks UiHelper to step the host MainActivity back from
 * this page.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class FavoriteBackClickListener implements View.OnClickListener {
    private FavoriteFragment fragment;

    FavoriteBackClickListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Navigation goes through the activity, so the favorites page must still be attached when
        // the tap arrives.
        UiHelper.goBack((MainActivity) fragment.getActivity());

    }
}
