/*
 * Passes a click on the order detail page to UiHelper.handleClick with the host activity, which
 * must be a MainActivity or the cast throws.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class PayClickListener implements View.OnClickListener {

    private OrderDetailFragment fragment;

    PayClickListener(OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        UiHelper.handleClick((MainActivity) this.fragment.getActivity());
    }
}
