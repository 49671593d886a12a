/*
 * Opens the goods detail screen when a row of the goods search list is tapped. The tapped row's
 * entry in the fragment's goodsData supplies the arguments for a new GoodsDetailFragment, which
 * UiHelper shows in the hosting MainActivity.
 */
package com.brarifen.mall.bbc.listing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.goods.GoodsDetailFragment;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * 
 * GoodsItemClickListener：商品列表项点击事件监听器
 * 
 */
final class GoodsItemClickListener implements AdapterView.OnItemClickListener {

	private SearchListFragment fragment;
	
	GoodsItemClickListener(SearchListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// 列表头占一个位置
		int i = position - 1;

		// The header row gives index -1, so the lookup throws, the catch only prints the trace,
		// and nothing opens.
		try {
			parent.getItemAtPosition(i);

			// 最新商品
			Bundle latestBundle = new Bundle();

			// memberName holds the goods id, which ListResponseHandler copies from the reply's
			// goods_id field.
			latestBundle.putString("goods_id", fragment.goodsData.get(i).getMemberName());
			latestBundle.putString("object_type", fragment.goodsData.get(i).getMemberAddress());

			Fragment goodsDetail = new GoodsDetailFragment();
			goodsDetail.setArguments(latestBundle);

			UiHelper.showFragment((MainActivity) fragment.getActivity(), goodsDetail);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
