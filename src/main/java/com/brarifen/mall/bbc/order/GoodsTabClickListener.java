/*
 * Switches the history screen to the goods tab. It is ignored when goods is already current or a
 * load is in progress. Otherwise it restyles both tab buttons, replaces goodsList and goodsAdapter
 * with fresh ones and requests page 1 of goods history.
 */
package com.brarifen.mall.bbc.order;

import android.content.res.Resources;
import android.view.View;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.TabKeys;
import com.brarifen.mall.bbc.utils.adapter.HistoryGoodsAdapter;

import java.util.ArrayList;

class GoodsTabClickListener implements View.OnClickListener {
    private HistoryFragment owner;

    GoodsTabClickListener(HistoryFragment fragment) {
        owner = fragment;
    }
    @Override
    public void onClick(View v) {
         if (!owner.currentTab.equals(TabKeys.goodsKey)) {
                // The visible progress bar acts as the busy flag, so a tap during a load is
                // dropped rather than queued.
                if (owner.progressBar.getVisibility() != View.VISIBLE) {
                    owner.progressBar.setVisibility(View.VISIBLE);
                    Resources resource = owner.getResources();
                    owner.goodsButton.setSelected(true);
                    owner.goodsButton.setBackgroundDrawable(resource.getDrawable(R.drawable.comm_two_tab01hov));
                    owner.goodsButton.setTextColor(resource.getColor(R.color.white));
                    owner.storeButton.setSelected(false);
                    owner.storeButton.setBackgroundDrawable(resource.getDrawable(R.drawable.comm_two_tab02));
                    owner.storeButton.setTextColor(resource.getColor(R.color.red));
                    // Page 1 with a new empty list means HistoryHandler fills the list from
                    // scratch instead of appending to store rows.
                    owner.page = 1;

                    owner.goodsList = new ArrayList();
                    owner.listView.setPullLoadEnable(false);
                    owner.goodsAdapter = new HistoryGoodsAdapter(owner, owner.goodsList, owner.imageLoader, owner.displayOptions);
                    owner.listView.setAdapter(owner.goodsAdapter);
                    // currentTab must change before the response arrives, because HistoryHandler
                    // chooses goodsList or storeList by this value.
                    owner.currentTab = TabKeys.goodsKey;
                    owner.loadGoods();
                }
            }
    }
}
