/*
 * Handles the back button in the coupon page's title bar by passing the hosting activity, cast to
 * MainActivity, to UiHelper.goBack.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class CouponBackListener implements View.OnClickListener {
	private UserCouponFragment fragment;

	CouponBackListener(UserCouponFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		MainActivity activity = (MainActivity) fragment.getActivity();
		UiHelper.goBack(activity);
	}
}
