/*
 * Back-button handler for the history title bar; it casts the fragment's activity to MainActivity
 * and passes it to UiHelper.goBack.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * 标题栏返回按钮点击
 *
 */
class HistoryBackClickListener implements View.OnClickListener {
    private HistoryFragment owner;

    HistoryBackClickListener(HistoryFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        UiHelper.goBack((MainActivity) owner.getActivity());
    }
}
