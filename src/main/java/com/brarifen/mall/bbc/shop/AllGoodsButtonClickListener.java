/*
 * Opens a goods list for the current store when the all-goods button is clicked, passing a store
 * search view flag and the store id and name held by the fragment.
 */
package com.brarifen.mall.bbc.shop;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.constants.SearchCategoryKeys;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * 全部商品
 */
final class AllGoodsButtonClickListener implements View.OnClickListener {
	private ShopDetailFragment shopDetail;

	AllGoodsButtonClickListener(ShopDetailFragment fragment) {
		shopDetail = fragment;
	}

	@Override
	public final void onClick(View v) {
		Bundle args = new Bundle();
		args.putString("viewflag", SearchCategoryKeys.storeSearchKey);
		// storeName is set only by ShopHeaderCallback when the store info reply arrives, so a
		// click before then passes whatever the field still holds, possibly null.
		args.putString("store_id", shopDetail.storeId);
		args.putString("store_name", shopDetail.storeName);
		GoodsListFragment goodsListFragment = new GoodsListFragment();
		goodsListFragment.setArguments(args);
		UiHelper.showFragment(
				(MainActivity) this.shopDetail.getActivity(),
				goodsListFragment);
	}
}
