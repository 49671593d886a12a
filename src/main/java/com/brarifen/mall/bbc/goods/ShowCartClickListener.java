/*
 * Opens the cart from the goods detail page through UiHelper.showCart on the hosting activity,
 * whether or not goods data has loaded.
 */
package com.brarifen.mall.bbc.goods;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * 跳转到购物车的事件
 *
 */
final class ShowCartClickListener implements View.OnClickListener {

    /**
     * 外部类对象
     */
    private GoodsDetailFragment detailFragment;

    /**
     * 构造函数
     *
     * @param fragment 外部类对象
     */
    ShowCartClickListener(GoodsDetailFragment fragment) {
        detailFragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The cast throws ClassCastException if the host activity is not a MainActivity.
        UiHelper.showCart((MainActivity) detailFragment.getActivity());
    }
}
