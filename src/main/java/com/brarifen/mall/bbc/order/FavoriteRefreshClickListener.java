/*
 * Refresh button on the favorites page: unless a load is already running, it marks the page busy
 * and reloads.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

final class FavoriteRefreshClickListener implements View.OnClickListener {
    //外部类
    private FavoriteFragment fragment;

    FavoriteRefreshClickListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // A visible progress bar means a request is still in progress, so the tap is dropped.
        if (this.fragment.progressBar.getVisibility() != View.VISIBLE) {
            this.fragment.progressBar.setVisibility(View.VISIBLE);


            this.fragment.reload();
        }
    }

}
