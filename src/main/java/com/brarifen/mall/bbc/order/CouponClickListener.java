/*
 * Opens the user's coupon list: each tap builds a fresh UserCouponFragment and shows it in the
 * host MainActivity.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class CouponClickListener implements View.OnClickListener {
	private UserFragment owner;

	CouponClickListener(UserFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		UserCouponFragment fragment = new UserCouponFragment();
		// The owner must be attached to a MainActivity when the tap arrives, or the cast fails.
		UiHelper.showFragment((MainActivity)owner.getActivity(), fragment);
	}
}
