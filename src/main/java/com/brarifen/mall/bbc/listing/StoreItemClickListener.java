/*
 * Opens a shop's detail screen when a row of the shop search list is tapped. The store id of the
 * matching shopData entry is passed to a new ShopDetailFragment, which UiHelper shows in the
 * MainActivity.
 */
package com.brarifen.mall.bbc.listing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.shop.ShopDetailFragment;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * 
 * StoreItemClickListener：店铺项点击监听器
 * 
 */
final class StoreItemClickListener implements AdapterView.OnItemClickListener {

	private SearchListFragment fragment;
	
	StoreItemClickListener(SearchListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表头占一个位置
		int i = position - 1;

		// The header row gives index -1, so the lookup throws; the catch only prints the trace,
		// and no screen opens.
		try {
			Bundle latestBundle = new Bundle();

			// 店铺详情
			latestBundle.putString("store_id", fragment.shopData.get(i).getStoreId());

			Fragment shopDetail = new ShopDetailFragment();
			shopDetail.setArguments(latestBundle);

			UiHelper.showFragment((MainActivity) fragment.getActivity(), shopDetail);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
