/*
 * Opens the store page for the shown product by passing goodsJson's "store_id" to a new
 * ShopDetailFragment on the hosting MainActivity. Clicks do nothing until the detail load has set
 * goodsJson.
 */
package com.brarifen.mall.bbc.goods;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.shop.ShopDetailFragment;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONException;

/**
 * 进入店铺的点击事件
 *
 */
final class StoreClickListener implements View.OnClickListener {

    /**
     * 外部类对象
     */
    private GoodsDetailFragment detailFragment;

    /**
     * 构造函数
     *
     * @param fragment 外部类对象
     */
    StoreClickListener(GoodsDetailFragment fragment) {
        detailFragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // goodsJson is null until ProductDetailResponseHandler stores a successful result.
        if (detailFragment.goodsJson != null) {
            try {
                Bundle args = new Bundle();
                // store_id is passed as a string, whatever type it has in the JSON.
                args.putString("store_id", detailFragment.goodsJson.getString("store_id"));
                ShopDetailFragment shopFrag = new ShopDetailFragment();
                shopFrag.setArguments(args);
                UiHelper.showFragment((MainActivity) detailFragment.getActivity(), shopFrag);
            } catch (JSONException ex) {
                // A missing "store_id" throws before the fragment is built, so the click only
                // prints the error and no navigation happens.
                ex.printStackTrace();
            }
        }
    }
}
