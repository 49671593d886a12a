package com.brarifen.mall.bbc.listing;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * Despite its name, this is wired to the back button and only navigates back.
 */
final class ClearHistoryClickListener implements View.OnClickListener {
	private SearchFragment search;

	ClearHistoryClickListener(SearchFragment search) {
		this.search = search;
	}

	public final void onClick(View v) {
		UiHelper.goBack((MainActivity) this.search.getActivity());
	}
}
