/*
 * A tap hands the fragment's activity, cast to MainActivity, to UiHelper.goBack; inside any other
 * activity that cast throws ClassCastException.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * 订单详情标题栏返回按钮点击
 */
final class OrderDetailBackClickListener implements View.OnClickListener {
    private OrderDetailFragment fragment;

    OrderDetailBackClickListener(OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UiHelper.goBack((MainActivity) fragment.getActivity());
    }
}
