/*
 * Opens a shop's category page: each tap copies the store id and name from the shop detail
 * fragment into arguments and shows a new ShopCategoryFragment in the host MainActivity.
 */
package com.brarifen.mall.bbc.shop;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class StoreCategoryClickListener implements View.OnClickListener
{
	//外部类
	private ShopDetailFragment fragment;

	StoreCategoryClickListener(ShopDetailFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v)
	{
		Bundle args = new Bundle();
		
		// The values are read at tap time, so they must be set on the shop detail fragment before
		// the user can tap.
		args.putString("store_id", this.fragment.storeId);
		args.putString("store_name", this.fragment.storeName);
		
		ShopCategoryFragment shopCategory = new ShopCategoryFragment();
		shopCategory.setArguments(args);
		
		// The cast requires the shop page to be attached to a MainActivity.
		UiHelper.showFragment((MainActivity)this.fragment.getActivity(), shopCategory);
		
	}

}
