/*
 * Switches the favorites page to its goods tab: it restyles both tab buttons, shows the goods list
 * and hides the shop list, then starts a reload. The tap is ignored while a load runs, which the
 * visible progress bar marks.
 */
package com.brarifen.mall.bbc.order;

import android.content.res.Resources;
import android.view.View;

import com.brarifen.mall.bbc.R;

final class FavoriteGoodsTabClickListener implements View.OnClickListener {
    //外部类
    private FavoriteFragment fragment;

    FavoriteGoodsTabClickListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Skipped when goods is already the selected tab or a load is in progress, so repeated
        // taps cannot start overlapping requests.
        if (!this.fragment.goodsButton.isSelected() && this.fragment.progressBar.getVisibility() != View.VISIBLE) {
            Resources res = this.fragment.getResources();

            this.fragment.goodsButton.setSelected(true);
			this.fragment.goodsButton.setBackgroundDrawable(res.getDrawable(R.drawable.comm_two_tab01hov));
			this.fragment.goodsButton.setTextColor(res.getColor(R.color.white));
            this.fragment.goodsList.setVisibility(View.VISIBLE);

            // The shop button is set back to its unselected look so only one tab appears active.
            this.fragment.shopButton.setSelected(false);
			this.fragment.shopButton.setBackgroundDrawable(res.getDrawable(R.drawable.comm_two_tab02));
			this.fragment.shopButton.setTextColor(res.getColor(R.color.red));
            this.fragment.shopList.setVisibility(View.GONE);

            // The progress bar stays visible until the result handler or a failure path sets it to
            // INVISIBLE, which re-enables tab switching.
            this.fragment.progressBar.setVisibility(View.VISIBLE);

            this.fragment.reload();
        }
    }

}
