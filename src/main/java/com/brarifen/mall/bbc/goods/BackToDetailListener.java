/*
 * Handles clicks on the title bar's left button by casting the description fragment's host
 * activity to MainActivity and passing it to UiHelper.goBack.
 */
package com.brarifen.mall.bbc.goods;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class BackToDetailListener implements View.OnClickListener {
    private GoodsDescriptionFragment fragment;

    BackToDetailListener(GoodsDescriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The cast throws ClassCastException if any other activity hosts the fragment.
        MainActivity mainActivity = (MainActivity) fragment.getActivity();
        UiHelper.goBack(mainActivity);
    }
}
