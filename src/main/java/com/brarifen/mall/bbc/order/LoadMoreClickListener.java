/*
 * On click, loads the next page of orders when a session exists. The visibility of emptyProgress
 * serves as the in-flight flag, so repeated taps start no second request.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.utils.AppState;

/**
 * 点击加载
 */
final class LoadMoreClickListener implements View.OnClickListener {
	private UserOrderFragment fragment;
	
	LoadMoreClickListener(UserOrderFragment fragment) {
		this.fragment = fragment;
	}
	
	public final void onClick(View v) {
		if (AppState.session == null)
			return;

		if (fragment.emptyProgress.getVisibility() != View.VISIBLE) {
			fragment.emptyProgress.setVisibility(View.VISIBLE);
			fragment.loadOrders();
		}
	}
}
