/*
 * Third quick-navigation button on the home header, opening the user's coupons or, for a guest,
 * the login page.
 */
package com.brarifen.mall.bbc.home;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.order.UserCouponFragment;
import com.brarifen.mall.bbc.order.UserLoginFragment;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.UiHelper;

final class QuickNaviCouponClickListener implements View.OnClickListener {
	private HomeFragment homeFragment;

	QuickNaviCouponClickListener(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onClick(View v) {
		// Both the login flag and a session are required; either one missing counts as logged out.
		if (AppState.loggedIn && AppState.session != null) {
			UserCouponFragment userCouponFragment = new UserCouponFragment();
			UiHelper.showFragment((MainActivity) homeFragment.getActivity(),
					userCouponFragment);
		} else {
			Bundle args = new Bundle();
			// Request code 100 goes to the login fragment as an argument, marking the coupon
			// button as the source; the favorite button uses 101.
			args.putInt("requestCode", 100);
			UserLoginFragment loginFragment = new UserLoginFragment();
			loginFragment.setArguments(args);
			UiHelper.showFragment((MainActivity) homeFragment.getActivity(),
					loginFragment);
		}
	}

}
