/*
 * Handles a click on the home page's quick-navigation category entry. Each click builds a new
 * CategoryFragment with no arguments and shows it through UiHelper in the host MainActivity.
 */
package com.brarifen.mall.bbc.home;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.category.CategoryFragment;
import com.brarifen.mall.bbc.utils.UiHelper;

final class QuickNaviCategoryClickListener implements View.OnClickListener {
	private HomeFragment fragment;

	QuickNaviCategoryClickListener(HomeFragment homeFragment) {
		this.fragment = homeFragment;
	}

	public final void onClick(View v) {
		CategoryFragment categoryFragment = new CategoryFragment();
		UiHelper.showFragment((MainActivity) this.fragment.getActivity(), categoryFragment);
	}
}
