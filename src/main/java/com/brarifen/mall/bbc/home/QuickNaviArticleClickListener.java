/*
 * Second quick-navigation button on the home header: each click creates a fresh ArticleFragment
 * and shows it in MainActivity through UiHelper.
 */
package com.brarifen.mall.bbc.home;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class QuickNaviArticleClickListener implements View.OnClickListener{
	private HomeFragment homeFragment;

	QuickNaviArticleClickListener(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onClick(View view) {
		ArticleFragment articleFragment = new ArticleFragment();
		UiHelper.showFragment((MainActivity) homeFragment.getActivity(),
				articleFragment);
	}

}
