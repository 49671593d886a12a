/*
 * Title-bar refresh handler that reloads the current tab from page 1, following the same steps as
 * HistoryFragment.onRefresh. Like it, it does nothing while the progress bar shows a load in
 * progress.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.constants.TabKeys;

class HistoryRefreshClickListener implements View.OnClickListener {
    private HistoryFragment owner;

    HistoryRefreshClickListener(HistoryFragment fragment) {
        owner = fragment;
    }

       @Override
    public void onClick(View v) {
           if (owner.progressBar.getVisibility() != View.VISIBLE) {
               owner.progressBar.setVisibility(View.VISIBLE);
               // Page 1 makes HistoryHandler replace the list rather than append.
               owner.page = 1;
               owner.listView.setPullLoadEnable(false);
               if (owner.currentTab.equals(TabKeys.goodsKey)) {
                   owner.loadGoods();
               } else if (owner.currentTab.equals(TabKeys.shopKey)) {
                    owner.loadStores();
               }
           }
       }
}
