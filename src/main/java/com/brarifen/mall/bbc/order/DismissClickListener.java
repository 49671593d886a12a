/*
 * Click listener that hides the OrderDetailFragment's callView by making it INVISIBLE, which keeps
 * its layout space.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

/**
 * 点击用，隐藏 callView
 *
 */
class DismissClickListener implements View.OnClickListener {
    private OrderDetailFragment owner;

    DismissClickListener(OrderDetailFragment fragment) {
        owner = fragment;
    }
    @Override
    public void onClick(View v) {
        owner.callView.setVisibility(View.INVISIBLE);
    }
}
