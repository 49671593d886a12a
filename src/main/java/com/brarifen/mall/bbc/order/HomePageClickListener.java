/*
 * Click handler for the return-to-home button on the payment result page; each tap builds a new
 * HomeFragment and passes it with the MainActivity to UiHelper.showFragment.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;
import android.view.View.OnClickListener;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.home.HomeFragment;
import com.brarifen.mall.bbc.utils.UiHelper;

final class  HomePageClickListener implements OnClickListener {
	private UserChoosePageFragment owner;
	HomePageClickListener(UserChoosePageFragment userChoosePageFragment) {
		this.owner = userChoosePageFragment;
	}

	public final void onClick(View view) {
		UiHelper.showFragment((MainActivity) owner.getActivity(), new HomeFragment());
}
}
