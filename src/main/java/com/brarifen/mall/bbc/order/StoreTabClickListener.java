/*
 * Switches the history screen to the store tab. It is ignored when stores are already current or a
 * load is in progress. Otherwise it restyles both tab buttons, creates a fresh storeList and
 * storeAdapter and requests page 1 of store history.
 */
package com.brarifen.mall.bbc.order;

import android.content.res.Resources;
import android.view.View;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.TabKeys;
import com.brarifen.mall.bbc.utils.adapter.HistoryShopAdapter;

import java.util.ArrayList;

class StoreTabClickListener implements View.OnClickListener {
    private HistoryFragment owner;

    StoreTabClickListener(HistoryFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!owner.currentTab.equals(TabKeys.shopKey)) {
            // The visible progress bar acts as the busy flag, so a tap during a load is dropped.
            if (owner.progressBar.getVisibility() != View.VISIBLE) {
                owner.progressBar.setVisibility(View.VISIBLE);
                Resources resource = owner.getResources();
                owner.storeButton.setSelected(true);
                owner.storeButton.setBackgroundDrawable(resource.getDrawable(R.drawable.comm_two_tab02hov));
                owner.storeButton.setTextColor(resource.getColor(R.color.white));
                owner.goodsButton.setSelected(false);
                owner.goodsButton.setBackgroundDrawable(resource.getDrawable(R.drawable.comm_two_tab01));
                owner.goodsButton.setTextColor(resource.getColor(R.color.red));
                owner.page = 1;


                owner.listView.setPullLoadEnable(false);
                // storeList is first created here, and HistoryHandler's store branch relies on it
                // being non-null.
                owner.storeList = new ArrayList();
                owner.storeAdapter = new HistoryShopAdapter(owner, owner.storeList, owner.imageLoader, owner.displayOptions);
                owner.listView.setAdapter(owner.storeAdapter);
                // currentTab must change before the response arrives, because HistoryHandler
                // routes the page by this value.
                owner.currentTab = TabKeys.shopKey;
                owner.loadStores();
            }
        }
    }
}
