package com.brarifen.mall.bbc.order;

import android.view.View;

/**
 * 再次加载
 */
final class ReloadClickListener implements View.OnClickListener {
	private UserOrderFragment fragment;
	
	ReloadClickListener(UserOrderFragment fragment) {
		this.fragment = fragment;
	}
	
	public final void onClick(View v) {
		// While a load is already showing its progress, repeated taps are
		// ignored. Otherwise the list restarts from page 1.
		if (fragment.loadProgress.getVisibility() != View.VISIBLE) {
			fragment.loadProgress.setVisibility(View.VISIBLE);
			fragment.listView.setPullLoadEnable(false);
			fragment.page = 1;
			fragment.loadOrders();
		}
	}
}
