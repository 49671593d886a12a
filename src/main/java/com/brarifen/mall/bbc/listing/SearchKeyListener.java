package com.brarifen.mall.bbc.listing;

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
		// 66 is KEYCODE_ENTER and action 0 is ACTION_DOWN, so a single press triggers one search,
		// not two.
		boolean isEclipsed = (keyCode == 66) && (event.getAction() == 0);
		if (isEclipsed) {
			InputMethodManager imm = (InputMethodManager) this.fragment.searchTitle.searchInput.getContext().getSystemService("input_method");
			// Unlike the editor-action path there is no getActivity() null check here, and getCurrentFocus
			// may be null.
			imm.hideSoftInputFromWindow(this.fragment.getActivity().getCurrentFocus().getWindowToken(), 2);
			if (this.fragment.viewFlag.equals(SearchCategoryKeys.searchShopsKey)) {
				this.fragment.shopList.setPullLoadEnable(false);
				this.fragment.shopPage = 1;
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
		}
		// Returning true consumes Enter so the field gets no newline or second event.
		return isEclipsed;
	}
}
