/*
 * Opens the goods detail screen for a tapped row, passing the goods id and activity type read from
 * the matching Profile in the fragment's goodsList. Any exception is caught and printed, so the
 * tap then does nothing. A tap on the header row at position 0 gives index -1 and ends up in that
 * catch.
 */
package com.brarifen.mall.bbc.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.goods.GoodsDetailFragment;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.Profile;

final class GoodsItemClickListener implements AdapterView.OnItemClickListener
{
	private GoodsListFragment fragment;
	GoodsItemClickListener(GoodsListFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// the list has a header row, so positions are shifted by one
		int index = position -1;
		try
		{
			parent.getItemAtPosition(index);
			Bundle bundle = new Bundle();
			
			// GoodsListResponseHandler stores goods_id in memberName and act_type in
			// memberAddress, so these two getters yield the detail screen's arguments.
			bundle.putString("goods_id",
					((Profile)fragment.goodsList.get(index))
					.getMemberName());
			bundle.putString("object_type",
					((Profile)fragment.goodsList.get(index))
					.getMemberAddress());
			GoodsDetailFragment goodsDetail=new GoodsDetailFragment();
			goodsDetail.setArguments(bundle);
			UiHelper.showFragment((MainActivity) fragment.getActivity(), goodsDetail);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
