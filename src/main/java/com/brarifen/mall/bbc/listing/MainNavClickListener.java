/*
 * Handles the search list's navigation button by asking UiHelper to go back in the hosting
 * activity, which must be a MainActivity or the cast throws.
 */
package com.brarifen.mall.bbc.listing;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * 
 * MainNavClickListener：主导航点击监听器
 * 
 */
final class MainNavClickListener implements View.OnClickListener {

	private SearchListFragment fragment;
	
	MainNavClickListener(SearchListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {

		UiHelper.goBack((MainActivity) fragment.getActivity());
	}
}
