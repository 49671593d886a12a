/*
 * Applies loaded favorite pages to the favorites page on the handler's thread. Message 1 carries a
 * List of Profile for the goods tab and message 2 a List of ShopItem for the shop tab. Each case
 * appends to the page's list, refreshes its adapter, decides whether pull-to-load-more stays on
 * and advances that tab's page counter. It then ends the busy state by hiding the progress bar and
 * calling finishLoading.
 */
package com.brarifen.mall.bbc.order;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brarifen.mall.bbc.utils.model.Profile;
import com.brarifen.mall.bbc.utils.model.ShopItem;

import java.util.List;

final class FavoriteListHandler extends Handler {
    private FavoriteFragment fragment;

    FavoriteListHandler(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // The what codes must match the senders; FavoriteShopsCallback posts shop pages as 2, and
        // any other code is ignored.
        switch (msg.what) {
            case 1:
                @SuppressWarnings("unchecked")
                final List<Profile> result = (List<Profile>) msg.obj;
                // A first-page result replaces the old entries, so a refresh does not append
                // duplicates; later pages add to the list.
                if (this.fragment.goods.size() > 0 && this.fragment.goodsPage == 1) {
                    this.fragment.goods.clear();
                }
                this.fragment.goods.addAll(result);
                this.fragment.goodsAdapter.notifyDataSetChanged();

                // A full page suggests more data. With pageLimit 10, a result of 10 items enables
                // load-more and moves goodsPage from 1 to 2, while 7 items disable it and leave
                // the page unchanged.
                if (result.size() >= this.fragment.pageLimit) {
                    this.fragment.goodsList.setPullLoadEnable(true);
                    this.fragment.goodsPage++;
                } else {
                    this.fragment.goodsList.setPullLoadEnable(false);
                }

                this.fragment.finishLoading();
                // INVISIBLE ends the busy state that the click
                // listeners check before starting another load.
                this.fragment.progressBar.setVisibility(View.INVISIBLE);

                break;

            case 2:
                // Shop pages follow the same rules, with shopPage and the shops list instead of
                // the goods state.
                @SuppressWarnings("unchecked") final List<ShopItem> shopList = (List<ShopItem>) msg.obj;
                if (this.fragment.shops.size() > 0 && this.fragment.shopPage == 1) {
                    this.fragment.shops.clear();
                }
                this.fragment.shops.addAll(shopList);
                this.fragment.shopAdapter.notifyDataSetChanged();

                // An empty shop result is always below pageLimit, so it turns load-more off.
                if (shopList.size() >= this.fragment.pageLimit) {
                    this.fragment.shopList.setPullLoadEnable(true);
                    this.fragment.shopPage++;
                } else {
                    this.fragment.shopList.setPullLoadEnable(false);
                }
                // Hiding the progress bar here frees the tab and refresh listeners for the next
                // load.
                this.fragment.progressBar.setVisibility(View.INVISIBLE);

                this.fragment.finishLoading();
                break;
        }
    }
}
