/*
 * Switches the favorites page to its shop tab. It mirrors the goods tab listener: it restyles both
 * buttons, shows the shop list, hides the goods list and reloads, and it does nothing while a load
 * is in progress.
 */
package com.brarifen.mall.bbc.order;

import android.content.res.Resources;
import android.view.View;

import com.brarifen.mall.bbc.R;

final class FavoriteShopTabClickListener implements View.OnClickListener {
    private FavoriteFragment fragment;

    FavoriteShopTabClickListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Ignored when the shop tab is already active or the progress bar shows a running load.
        if (!this.fragment.shopButton.isSelected() && this.fragment.progressBar.getVisibility() != View.VISIBLE) {
            Resources res = this.fragment.getResources();

            this.fragment.shopButton.setSelected(true);
            this.fragment.shopButton.setBackgroundDrawable(res.getDrawable(R.drawable.comm_two_tab02hov));
			this.fragment.shopButton.setTextColor(res.getColor(R.color.white));
            this.fragment.shopList.setVisibility(View.VISIBLE);

            // The goods button is reset to its unselected look so only the shop tab appears
            // selected.
            this.fragment.goodsButton.setSelected(false);
			this.fragment.goodsButton.setBackgroundDrawable(res.getDrawable(R.drawable.comm_two_tab01));
			this.fragment.goodsButton.setTextColor(res.getColor(R.color.red));

            this.fragment.goodsList.setVisibility(View.GONE);

            // Setting the bar to VISIBLE marks the page busy until the handler or a failure path
            // hides it again.
            this.fragment.progressBar.setVisibility(View.VISIBLE);


            this.fragment.reload();
        }
    }

}
