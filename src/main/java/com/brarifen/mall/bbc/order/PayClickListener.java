package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class PayClickListener implements View.OnClickListener {

    private OrderDetailFragment fragment;

    PayClickListener(OrderDetailFragment paramUserOrderDetailFragment) {
        this.fragment = paramUserOrderDetailFragment;
    }

    @Override
    public final void onClick(View paramView) {
        UiHelper.handleClick((MainActivity) this.fragment.getActivity());
    }
}
