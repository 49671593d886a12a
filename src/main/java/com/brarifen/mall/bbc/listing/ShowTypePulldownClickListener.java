/*
 * Does the same job for SearchListFragment: each click makes that fragment's typePulldown visible,
 * and nothing here hides it again.
 */
package com.brarifen.mall.bbc.listing;

import android.view.View;

/**
 * Shows the type pulldown panel.
 */
final class ShowTypePulldownClickListener implements View.OnClickListener {
	private SearchListFragment fragment;

	ShowTypePulldownClickListener(SearchListFragment searchListFragment) {
		this.fragment = searchListFragment;
	}

	public final void onClick(View v) {
		this.fragment.typePulldown.setVisibility(View.VISIBLE);
	}
}
