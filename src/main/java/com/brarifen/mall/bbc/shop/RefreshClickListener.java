/*
 * Reloads page one of the goods list with the current sort order from the title bar's refresh
 * button. It does nothing while the progress bar shows a request in flight. Turning pull-to-load
 * off lets GoodsListHandler decide paging again from the fresh first page.
 */
package com.brarifen.mall.bbc.shop;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener
{
	private GoodsListFragment fragment;

	RefreshClickListener(GoodsListFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View v)
	{
		if (fragment.progressBar.getVisibility() == View.VISIBLE)
		{

		}
		else
		{
			fragment.progressBar.setVisibility(View.VISIBLE);
			fragment.currentPage = 1;
			fragment.listView.setPullLoadEnable(false);
			fragment.loadGoods(fragment.currentPage, fragment.orderBy);
		}
	}
}
