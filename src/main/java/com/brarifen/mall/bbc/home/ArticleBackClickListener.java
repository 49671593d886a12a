/*
 * Handles the title bar's back button in ArticleFragment: it steps back through the web view's
 * history first and leaves the page through UiHelper only when no history is left.
 */
package com.brarifen.mall.bbc.home;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class ArticleBackClickListener implements View.OnClickListener {
	private ArticleFragment fragment;
	ArticleBackClickListener(ArticleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.webView.canGoBack()) {
			fragment.webView.goBack();
		} else {
			UiHelper.goBack((MainActivity) fragment.getActivity());
		}
	}

}
