/*
 * Runs a keyword search within the current store. It hides the soft keyboard, then opens a new
 * GoodsListFragment flagged with storeSearchKey that carries the store id, the store name and the
 * search text. That fragment's loadGoods sends the text as "key" to the shop goods search API.
 */
package com.brarifen.mall.bbc.shop;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.constants.SearchCategoryKeys;
import com.brarifen.mall.bbc.utils.UiHelper;

final class SearchClickListener implements View.OnClickListener
{
	private ShopDetailFragment store;
	SearchClickListener(ShopDetailFragment store){
		this.store=store;
	}
	@Override
	public final void onClick(View v)
	{
		((InputMethodManager) v.getContext()        
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(
				v.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		String searchKey = store.searchEdit.getText().toString();
		Bundle bundle=new Bundle();
		bundle.putString("viewflag", SearchCategoryKeys.storeSearchKey);
		bundle.putString("store_id", store.storeId);
		bundle.putString("store_name", store.storeName);
		// Only surrounding whitespace is trimmed, so an empty key is still passed on and searched.
		bundle.putString("searchkey", searchKey.trim());
		GoodsListFragment goodsListFragment=new GoodsListFragment();
		goodsListFragment.setArguments(bundle);
		UiHelper.showFragment((MainActivity) store.getActivity(), goodsListFragment);
	}
}
