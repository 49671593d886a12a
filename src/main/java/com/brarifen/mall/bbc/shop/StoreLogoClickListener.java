/*
 * Opens the store description page when the logo is clicked, passing the store id as an argument
 * and handing over this fragment directly.
 */
package com.brarifen.mall.bbc.shop;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * 店铺图标点击事件
 */
final class StoreLogoClickListener implements View.OnClickListener {
	private ShopDetailFragment shopDetail;

	StoreLogoClickListener(ShopDetailFragment fragment) {
		shopDetail = fragment;
	}

	@Override
	public final void onClick(View v) {

		Bundle args = new Bundle();
		args.putString("store_id", this.shopDetail.storeId);
		ShopDescriptionFragment shopDescriptionFragment = new ShopDescriptionFragment();
		shopDescriptionFragment.setArguments(args);
		// The description page gets a direct reference to this fragment as well as the store_id
		// argument.
		shopDescriptionFragment.shopDetail = this.shopDetail;
		UiHelper.showFragment(
				(MainActivity) this.shopDetail.getActivity(),
				shopDescriptionFragment);
	}
}
