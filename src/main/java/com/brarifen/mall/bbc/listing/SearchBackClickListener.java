package com.brarifen.mall.bbc.listing;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * Back button of the search screen; it only navigates back.
 */
final class SearchBackClickListener implements View.OnClickListener {
	private SearchFragment search;

	SearchBackClickListener(SearchFragment search) {
		this.search = search;
	}

	/**
	 * Casts the host to MainActivity, so the search screen must run there.
	 */
	public final void onClick(View v) {
		UiHelper.goBack((MainActivity) this.search.getActivity());
	}
}
