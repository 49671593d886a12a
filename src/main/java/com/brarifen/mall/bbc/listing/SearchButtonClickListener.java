/*
 * Handles the go button on the search list by asking UiHelper to go back from the host
 * MainActivity to the search screen.
 */
package com.brarifen.mall.bbc.listing;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class SearchButtonClickListener implements View.OnClickListener {

	private SearchListFragment fragment;
	
	SearchButtonClickListener(SearchListFragment listFragment){
		fragment=listFragment;
	}
	
	@Override
	public void onClick(View v) {
		//退出到搜索界面
	    UiHelper.goBack((MainActivity) fragment.getActivity());
	}

}
