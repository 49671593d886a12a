/*
 * Opens the search page from home. Each click creates a fresh SearchFragment and shows it in the
 * host, which must be a MainActivity for the cast to succeed.
 */
package com.brarifen.mall.bbc.home;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.listing.SearchFragment;
import com.brarifen.mall.bbc.utils.UiHelper;

final class SearchOpenClickListener implements View.OnClickListener {
	private HomeFragment fragment;

	SearchOpenClickListener(HomeFragment homeFragment) {
		this.fragment = homeFragment;
	}

	public final void onClick(View v) {
		SearchFragment searchFragment = new SearchFragment();
		UiHelper.showFragment((MainActivity) this.fragment.getActivity(), searchFragment);
	}
}
