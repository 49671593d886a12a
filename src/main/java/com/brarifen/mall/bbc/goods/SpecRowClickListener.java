/*
 * Opens GoodsDescriptionFragment on the specification section for the current goods. It builds the
 * same arguments as the parameter and comment row listeners and differs only in "type".
 */
package com.brarifen.mall.bbc.goods;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.constants.ProductSectionKeys;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * 查看规格参数的事件
 *
 */
final class SpecRowClickListener implements View.OnClickListener {

    /**
     * 外部类对象
     */
    private GoodsDetailFragment detailFragment;

    /**
     * 构造函数
     *
     * @param fragment 外部类对象
     */
    SpecRowClickListener(GoodsDetailFragment fragment) {
        detailFragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Bundle args = new Bundle();
        args.putString("goodsid", detailFragment.goodsId);
        // ProductSectionKeys.specKey chooses the specification section on the description page.
        args.putString("type", ProductSectionKeys.specKey);
        // "count" carries the comment count set by the message handler from comments_count, so
        // every section of the description page receives it.
        args.putInt("count", detailFragment.commentCount);
        GoodsDescriptionFragment descFrag = new GoodsDescriptionFragment();
        descFrag.setArguments(args);
        // goodsId is passed as it is; no check here that goods data has loaded.
        UiHelper.showFragment((MainActivity) detailFragment.getActivity(), descFrag);
    }
}
