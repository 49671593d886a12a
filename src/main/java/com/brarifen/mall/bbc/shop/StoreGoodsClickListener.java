/*
 * Opens the goods list for one shop. Each tap builds a GoodsListFragment with the store search
 * view flag and the shop's id and name, and shows it in the host MainActivity.
 */
package com.brarifen.mall.bbc.shop;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.constants.SearchCategoryKeys;
import com.brarifen.mall.bbc.utils.UiHelper;

final class StoreGoodsClickListener implements View.OnClickListener
{
	//外部类
	private ShopDetailFragment fragment;

	StoreGoodsClickListener(ShopDetailFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v)
	{

		Bundle args = new Bundle();
		// The viewflag value from SearchCategoryKeys.storeSearchKey tells GoodsListFragment which
		// kind of search this is, and store_id and store_name say which shop.
		args.putString("viewflag",SearchCategoryKeys.storeSearchKey);
		args.putString("store_id", this.fragment.storeId);
		args.putString("store_name", this.fragment.storeName);
		GoodsListFragment goods = new GoodsListFragment();
		goods.setArguments(args);
		
		// The shop detail fragment must be attached to a MainActivity when the tap arrives.
		UiHelper.showFragment((MainActivity)this.fragment.getActivity(), goods);
		
	}

}
