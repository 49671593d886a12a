/*
 * Starts a new search from the results page's title input when the keyboard's search action fires.
 * viewFlag decides whether the shop list or the goods list is reset: its page goes back to 1, its
 * data list is replaced with an empty one and pull-to-load is turned off. The typed text then
 * becomes searchKey, and requestList is called with the current orderBy. SearchKeyListener does
 * the same work for the Enter key.
 */
package com.brarifen.mall.bbc.listing;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.brarifen.mall.bbc.constants.SearchCategoryKeys;

import java.util.ArrayList;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	private SearchListFragment fragment;

	SearchEditorActionListener(SearchListFragment searchListFragment) {
		this.fragment = searchListFragment;
	}

	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// A detached fragment (getActivity() null) is skipped.
		if (((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_MASK_ACTION)) && (this.fragment.getActivity() != null)) {
			InputMethodManager imm = (InputMethodManager) this.fragment.searchTitle.searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is closed using the window token of the currently focused view.
			imm.hideSoftInputFromWindow(this.fragment.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// Only the shops key picks the shop list; any other viewFlag value, the goods key
			// included, takes the goods branch.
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
			this.fragment.searchTitle.searchInput.clearFocus();
			handled = true;
		}
		// True marks the action as consumed; any other action returns false and keeps its default
		// handling.
		return handled;
	}
}
