/*
 * Acts on the option picked in a history row's long-press dialog. Item 0 deletes the row: it shows
 * the progress bar and posts the session plus the goods_id or store_id of the element at position
 * - 1 of the current tab's list. HistoryGoodsDeleteCallback or HistoryShopDeleteCallback handles
 * the reply. Item 1 cancels the dialog, and any other index does nothing. The fragment is reached
 * through the long-click listener's owner field.
 */
package com.brarifen.mall.bbc.order;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TabKeys;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.model.Profile;
import com.brarifen.mall.bbc.utils.model.ShopItem;

// 选择dialog用
class OptionClickListener implements DialogInterface.OnClickListener {
    /**
     * Raw list-view position; subtracting 1 gives the same element HistoryItemClickListener opens
     * for that row.
     */
    private final int position;

    private HistoryItemLongClickListener owner;

    OptionClickListener(HistoryItemLongClickListener listener, int position) {
        owner = listener;
        this.position = position;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.i("which", which + "");
        // Item order follows the optiontype string array shown by HistoryItemLongClickListener.
        if (which == 0) {
            if (owner.owner.currentTab.equals(TabKeys.goodsKey)) {
                // The bar is shown here and hidden by the delete callback on failure, or by
                // HistoryHandler after the reload.
                owner.owner.progressBar.setVisibility(View.VISIBLE);
                AsyncHttpClient client = new AsyncHttpClient();
                client.setTimeout(TimeoutConstants.timeoutMillis);
                RequestParams params = new RequestParams();
                params.put("session", AppState.session);
                // The goods id is read through getMemberName, the same accessor
                // HistoryItemClickListener uses for goods_id.
                params.put("goods_id", ((Profile) owner.owner.goodsList.get(position - 1)).getMemberName());

                String url = ApiConstants.buildUrl(ApiConstants.delHistoryGoodsMethod);
                client.post(url, params, new HistoryGoodsDeleteCallback(owner.owner));
            } else if (owner.owner.currentTab.equals(TabKeys.shopKey)) {
                owner.owner.progressBar.setVisibility(View.VISIBLE);
                AsyncHttpClient client = new AsyncHttpClient();
                client.setTimeout(TimeoutConstants.timeoutMillis);
                RequestParams params = new RequestParams();
                params.put("session", AppState.session);
                params.put("store_id", ((ShopItem) owner.owner.storeList.get(position - 1)).getStoreId());

                String url = ApiConstants.buildUrl(ApiConstants.delHistoryStoreMethod);
                client.post(url, params, new HistoryShopDeleteCallback(owner.owner));
            }
        } else if (which == 1) {
            // optionDialog was stored by HistoryItemLongClickListener just before showing the
            // dialog.
            owner.owner.optionDialog.cancel();
        }

    }
}
