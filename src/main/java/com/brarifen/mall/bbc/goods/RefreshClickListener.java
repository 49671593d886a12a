/*
 * Handles the title bar's refresh button by reloading the selected tab through loadTab. loadTab
 * ignores the click while a request is in progress.
 */
package com.brarifen.mall.bbc.goods;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    private GoodsDescriptionFragment fragment;

    RefreshClickListener(GoodsDescriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.loadTab();
    }
}
