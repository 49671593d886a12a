package com.brarifen.mall.bbc.goods;

import android.view.View;

/**
 * 商品数据加载完成后才响应的点击事件
 *
 */
final class ContactClickListener implements View.OnClickListener {

    /**
     * 外部类对象
     */
    private GoodsDetailFragment detailFragment;

    /**
     * 构造函数
     *
     * @param fragment 外部类对象
     */
    ContactClickListener(GoodsDetailFragment fragment) {
        detailFragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The seller contact is not asked for until the first load has filled goodsJson.
        if (detailFragment.goodsJson != null) {
            // Before that, the click is ignored without any message or retry.
            GoodsDetailFragment.loadStoreInfo(detailFragment);

        }
    }
}
