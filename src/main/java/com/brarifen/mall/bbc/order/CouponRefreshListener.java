/*
 * Restarts the coupon list from page 1 when the title bar's refresh button is tapped.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

final class CouponRefreshListener implements View.OnClickListener {
	private UserCouponFragment fragment;

	CouponRefreshListener(UserCouponFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// A visible progress bar marks a request in flight, so taps during loading are ignored.
		if (fragment.progressBar.getVisibility() != View.VISIBLE) {
			fragment.progressBar.setVisibility(View.VISIBLE);
			fragment.listView.setPullLoadEnable(false);
			fragment.page = 1;
			fragment.loadCoupons();
		}
	}
}
