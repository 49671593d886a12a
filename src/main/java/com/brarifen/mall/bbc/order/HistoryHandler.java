/*
 * Applies a loaded page of history to the HistoryFragment. It acts only on msg.what 1, with
 * msg.obj holding the page as a List. The page is merged into the list of the current tab, the
 * adapter is notified, and load-more is enabled only after a full page. Finally the list's refresh
 * and load-more states and the progress bar are reset.
 */
package com.brarifen.mall.bbc.order;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brarifen.mall.bbc.constants.TabKeys;

import java.util.Date;
import java.util.List;

/**
 * 做为历史消息的handler类
 *
 */

class HistoryHandler extends Handler {
    private HistoryFragment owner;

    HistoryHandler(HistoryFragment fragment) {
        super();
        owner = fragment;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (owner.currentTab.equals(TabKeys.goodsKey)) {
                    List list = (List) msg.obj;
                    // On page 1 the old rows are replaced, and later pages append. For example, 4
                    // old rows plus a fresh first page of 10 leaves 10 rows.
                    if (owner.goodsList.size() > 0 && owner.page == 1) {
                        owner.goodsList.clear();
                    }
                    owner.goodsList.addAll(list);

                    owner.goodsAdapter.notifyDataSetChanged();
                    // With pageSize 10: 10 items moves page from 1 to 2 and enables load-more; 7
                    // items leaves page unchanged and disables load-more, marking the end.
                    if (list.size() < owner.pageSize) {
                        owner.listView.setPullLoadEnable(false);
                    } else {
                        owner.listView.setPullLoadEnable(true);
                        owner.page++;
                    }
                } else if (owner.currentTab.equals(TabKeys.shopKey)) {
                    List list = (List) msg.obj;
                    if (owner.storeList.size() > 0 && owner.page == 1) {
                        owner.storeList.clear();
                    }
                    owner.storeList.addAll(list);

                    owner.storeAdapter.notifyDataSetChanged();
                    if (list.size() < owner.pageSize) {
                        owner.listView.setPullLoadEnable(false);
                    } else {
                        owner.listView.setPullLoadEnable(true);
                        owner.page++;
                    }
                }
                // Runs for either tab, even when currentTab matches neither branch, so every
                // what-1 message ends the busy state.
                owner.listView.stopRefresh();
                owner.listView.stopLoadMore();
                owner.listView.setRefreshTime(new Date().toLocaleString());
                owner.progressBar.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }
}
