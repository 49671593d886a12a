/*
 * Starts a new search on the results page when Enter is pressed in the title input, doing the same
 * reset as SearchEditorActionListener. The list chosen by viewFlag goes back to page 1 with empty
 * data and pull-to-load turned off. The input text becomes searchKey, and requestList is called
 * with the current orderBy.
 */
package com.brarifen.mall.bbc.listing;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brarifen.mall.bbc.constants.SearchCategoryKeys;

import java.util.ArrayList;

final class SearchKeyListener implements View.OnKeyListener {
	private SearchListFragment fragment;

	SearchKeyListener(SearchListFragment searchListFragment) {
		this.fragment = searchListFragment;
	}

	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only ACTION_DOWN counts, so a single press triggers one search, not two.
		boolean enterPressed = (keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN);
		if (enterPressed) {
			InputMethodManager imm = (InputMethodManager) this.fragment.searchTitle.searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// Unlike the editor-action path there is no getActivity() null check here, and getCurrentFocus
			// may be null.
			imm.hideSoftInputFromWindow(this.fragment.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// Only the shops key picks the shop list; any other value falls through to goods.
			if (this.fragment.viewFlag.equals(SearchCategoryKeys.searchShopsKey)) {
				this.fragment.shopList.setPullLoadEnable(false);
				this.fragment.shopPage = 1;
				// A fresh empty list drops the previous keyword's results before page 1 is
				// requested.
				this.fragment.shopData = new ArrayList();
				this.fragment.searchKey = this.fragment.searchTitle.searchInput.getText().toString();
				this.fragment.requestList(this.fragment.shopPage, this.fragment.orderBy);
			} else {
				this.fragment.goodsPage = 1;
				this.fragment.goodsList.setPullLoadEnable(false);
				this.fragment.goodsData = new ArrayList();
				this.fragment.searchKey = this.fragment.searchTitle.searchInput.getText().toString();
				this.fragment.requestList(this.fragment.goodsPage, this.fragment.orderBy);
			}
			// Focus is cleared only after the request has started.
			this.fragment.searchTitle.searchInput.clearFocus();
		}
		// Only the Enter down event is consumed; Enter up and all other keys return false and
		// reach the view's default handling.
		return enterPressed;
	}
}
