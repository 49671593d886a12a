package com.brarifen.mall.bbc.goods;

import android.view.View;

/**
 * 点击后显示加载进度并重新加载商品数据的事件
 *
 */
final class RetryClickListener implements View.OnClickListener {

    /**
     * 外部类对象
     */
    private GoodsDetailFragment detailFragment;

    /**
     * 构造函数
     *
     * @param fragment 外部类对象
     */
    RetryClickListener(GoodsDetailFragment fragment) {
        detailFragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Unlike ContactClickListener, this runs even when no data has loaded yet.
        detailFragment.loadProgress.setVisibility(View.VISIBLE);
        detailFragment.loadGoodsDetail();
    }
}
