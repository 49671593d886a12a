/*
 * Opens the detail page for a tapped history row. On the goods tab it builds a GoodsDetailFragment
 * with goods_id and object_type taken from the Profile. On the store tab it builds a
 * ShopDetailFragment with store_id taken from the ShopItem. Either page is shown through UiHelper
 * on MainActivity.
 */
package com.brarifen.mall.bbc.order;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.constants.TabKeys;
import com.brarifen.mall.bbc.goods.GoodsDetailFragment;
import com.brarifen.mall.bbc.shop.ShopDetailFragment;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.Profile;
import com.brarifen.mall.bbc.utils.model.ShopItem;

/**
 * 历史列表点击回调
 *
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    private HistoryFragment owner;

    HistoryItemClickListener(HistoryFragment fragment) {
        owner = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Rows are indexed with position - 1, so position 1 maps to element 0. Any exception,
            // such as an out-of-range index or a failed cast, is caught and only printed.
            parent.getItemAtPosition(position - 1);
            Log.i("listview", parent.getItemAtPosition(position - 1) + "");

            // 两个tab分别进行不同的切换
            if (owner.currentTab.equals(TabKeys.goodsKey)) {
                Bundle args = new Bundle();
                // goods_id comes from getMemberName and object_type from getMemberAddress of the
                // same Profile element.
                args.putString("goods_id", ((Profile) owner.goodsList.get(position - 1)).getMemberName());
                args.putString("object_type", ((Profile) owner.goodsList.get(position - 1)).getMemberAddress());
                GoodsDetailFragment detail = new GoodsDetailFragment();
                detail.setArguments(args);
                UiHelper.showFragment((MainActivity) owner.getActivity(), detail);
            } else if (owner.currentTab.equals(TabKeys.shopKey)) {
                Bundle args = new Bundle();
                // The store id is passed as a string via toString; a null id throws and is caught
                // below.
                args.putString("store_id", ((ShopItem) owner.storeList.get(position - 1)).getStoreId().toString());
                ShopDetailFragment detail = new ShopDetailFragment();
                detail.setArguments(args);
                UiHelper.showFragment((MainActivity) owner.getActivity(), detail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
