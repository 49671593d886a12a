/*
 * Applies a parsed page of goods on the handler's own thread. Message code 1 carries a List of
 * Profile rows from GoodsListResponseHandler, and any other code is ignored.
 */
package com.brarifen.mall.bbc.shop;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

final class GoodsListHandler extends Handler
{
	private GoodsListFragment listFragment;
	GoodsListHandler(GoodsListFragment listFragment){
		this.listFragment=listFragment;
	}
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
				List goods=(List) msg.obj;
				// On page 1 the old rows are dropped first, so a sort or refresh replaces the list
				// while later pages append to it.
				if (listFragment.goodsList.size() > 0&& listFragment.currentPage==1)
				{	
					listFragment.goodsList.clear();
				}
				listFragment.goodsList.addAll(goods);
				listFragment.goodsAdapter.notifyDataSetChanged();
				// Example: with pageSize 10, a page of 10 rows enables pull-to-load and moves
				// currentPage from 1 to 2. A page of 7 rows disables it and leaves currentPage
				// unchanged.
				if (goods.size() >= listFragment.pageSize)
				{
					listFragment.listView.setPullLoadEnable(true);
					listFragment.currentPage++;
				}
				else
				{
					listFragment.listView.setPullLoadEnable(false);
				}
				listFragment.progressBar.setVisibility(View.INVISIBLE);
				listFragment.listView.stopLoadMore();
			default:
				break;
		}
	}
}
