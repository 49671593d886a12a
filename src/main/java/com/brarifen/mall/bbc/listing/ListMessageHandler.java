/*
 * Applies one parsed page of search results to the fragment. ListResponseHandler posts message 1
 * with a List<Profile> for goods, or message 2 with a List<ShopItem> for shops. Each case merges
 * the page into the fragment's data list, refreshes the adapter, decides whether pull-to-load-more
 * stays on, and advances the page counter. It then hides the progress bar and calls endOfList.
 */
package com.brarifen.mall.bbc.listing;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

import com.brarifen.mall.bbc.utils.model.Profile;
import com.brarifen.mall.bbc.utils.model.ShopItem;

/**
 * 
 * ListMessageHandler：列表消息处理器
 * 
 */
final class ListMessageHandler extends Handler {

	private SearchListFragment fragment;
	
	ListMessageHandler(SearchListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 数据
			List<Profile> goodsList = (List<Profile>) msg.obj;
			// Page 1 is a fresh query, such as a new sort order, so the old rows are cleared
			// before the page is added; later pages are appended.
			if (fragment.goodsData.size() > 0) {
				if (fragment.goodsPage == 1) {
					fragment.goodsData.clear();
				}
			}
			fragment.goodsData.addAll(goodsList);

			fragment.goodsAdapter.setData(fragment.goodsData);
			fragment.goodsAdapter.notifyDataSetChanged();

			// A full page means more rows may follow. For example, with pageSize 10, ten items
			// move goodsPage from 1 to 2, while seven items stop loading.
			if (goodsList.size() >= fragment.pageSize) {
				// 允许加载更多
				fragment.goodsList.setPullLoadEnable(true);

				// 页码自增1，用于请求服务器数据
				fragment.goodsPage++;
			} else {
				// 禁止加载更多
				fragment.goodsList.setPullLoadEnable(false);
			}
			fragment.progressBar.setVisibility(View.INVISIBLE);
			
			fragment.endOfList();

			break;

		case 2:
			// 数据
			List<ShopItem> shopList = (List<ShopItem>) msg.obj;
			// Same page-1 replace rule as for goods, applied to the shop rows and shopPage.
			if (fragment.shopData.size() > 0) {
				if (fragment.shopPage == 1) {
					fragment.shopData.clear();
				}
			}
			fragment.shopData.addAll(shopList);
			fragment.shopAdapter.setData(fragment.shopData);
			fragment.shopAdapter.notifyDataSetChanged();

			if (shopList.size() >= fragment.pageSize) {
				// 允许加载更多
				fragment.shopList.setPullLoadEnable(true);
				// 页码自增1，用于请求服务器数据
				fragment.shopPage++;

			} else {
				// 禁止加载更多
				fragment.shopList.setPullLoadEnable(false);
			}

			fragment.progressBar.setVisibility(View.INVISIBLE);
			
			fragment.endOfList();

			break;
		}
	}
	
}
