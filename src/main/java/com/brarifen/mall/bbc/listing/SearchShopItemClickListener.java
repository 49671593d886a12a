/*
 * Opens search results for a tapped shop history row. The row position indexes search.shopHistory,
 * that entry's name becomes the searchkey argument, and viewflag is set to the shops key. The new
 * SearchListFragment then searches shops for that name.
 */
package com.brarifen.mall.bbc.listing;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.constants.SearchCategoryKeys;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.SearchHistory;

final class SearchShopItemClickListener implements AdapterView.OnItemClickListener {
	private SearchFragment search;

	SearchShopItemClickListener(SearchFragment search) {
		this.search = search;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SearchListFragment listFragment = new SearchListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("viewflag", SearchCategoryKeys.searchShopsKey);
		// The position lines up with shopHistory because the shop adapter is built on that same
		// list.
		bundle.putString("searchkey", ((SearchHistory) this.search.shopHistory.get(position)).getName());
		listFragment.setArguments(bundle);
		UiHelper.showFragment((MainActivity) this.search.getActivity(), listFragment);
	}
}
