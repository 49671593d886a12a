/*
 * Hides the seller phone-number panel that SellerContactResponseHandler shows.
 */
package com.brarifen.mall.bbc.goods;

import android.view.View;

/**
 * 隐藏电话号码面板的事件
 *
 */
final class HideContactPanelListener implements View.OnClickListener {

    /**
     * 外部类对象
     */
    private GoodsDetailFragment detailFragment;

    /**
     * 构造函数
     *
     * @param fragment 外部类对象
     */
    HideContactPanelListener(GoodsDetailFragment fragment) {
        detailFragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // INVISIBLE keeps the panel's space in the layout, unlike GONE.
        detailFragment.callView.setVisibility(View.INVISIBLE);
    }
}
