/*
 * Fourth quick-navigation button on the home header; HomeFragment attaches it to the last slot of
 * its button array.
 */
package com.brarifen.mall.bbc.home;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.order.FavoriteFragment;
import com.brarifen.mall.bbc.order.UserLoginFragment;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * Opens favorites for a logged-in user. Otherwise it opens login with requestCode 101, which sets
 * it apart from the coupon button's 100.
 */
final class QuickNaviFavoriteClickListener implements View.OnClickListener {
	private HomeFragment homeFragment;

	QuickNaviFavoriteClickListener(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onClick(View v) {
		// The flag alone isn't enough: a null session also sends the user to login.
		if (AppState.loggedIn && AppState.session != null) {
			FavoriteFragment collectionFragment = new FavoriteFragment();
			UiHelper.showFragment((MainActivity) homeFragment.getActivity(),
					collectionFragment);

		} else {
			// The code travels in the fragment's arguments Bundle under the key requestCode, set
			// before the fragment is shown.
			Bundle args = new Bundle();
			args.putInt("requestCode", 101);
			UserLoginFragment loginFragment = new UserLoginFragment();
			loginFragment.setArguments(args);
			UiHelper.showFragment(
					(MainActivity) homeFragment.getActivity(),
					loginFragment);
		}
	}

}
