/*
 * Switches the goods list to popularity order. The popularity tab is drawn selected with a white
 * arrow, and the sales and price tabs are drawn unselected with their own arrows. Page one is then
 * reloaded with NumericCodes.popularityOrder. Taps are ignored while this tab is already selected
 * or while a request is in flight.
 */
package com.brarifen.mall.bbc.shop;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.NumericCodes;

final class PopularitySortClickListener implements View.OnClickListener
{
	private GoodsListFragment fragment;
	PopularitySortClickListener(GoodsListFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onClick(View v)
	{
		// The progress bar serves as a busy flag, so a tap during any load does nothing.
		if (fragment.popularityButton.isSelected()
				|| fragment.progressBar.getVisibility() == View.VISIBLE)
		{

		}
		else
		{
			fragment.progressBar.setVisibility(View.VISIBLE);
			Resources r = fragment.getResources();
			Drawable blackDrawable = r
					.getDrawable(R.drawable.comm_down_arrow_red);
			// setCompoundDrawables draws nothing for a drawable without bounds, so each arrow is
			// first given its minimum width and height.
			blackDrawable.setBounds(0, 0,
					blackDrawable.getMinimumWidth(),
					blackDrawable.getMinimumHeight());
			Drawable skyblueDrawable = r
					.getDrawable(R.drawable.comm_price_arrow01);
			skyblueDrawable.setBounds(0, 0,
					skyblueDrawable.getMinimumWidth(),
					skyblueDrawable.getMinimumHeight());
			Drawable whiteDrawable = r
					.getDrawable(R.drawable.comm_down_arrow_bai);
			whiteDrawable.setBounds(0, 0,
					whiteDrawable.getMinimumWidth(), whiteDrawable
							.getMinimumHeight());
			// 人气
			fragment.popularityButton.setSelected(true);
			fragment.popularityButton.setBackgroundDrawable(r
					.getDrawable(R.drawable.comm_three_tab01hov));
			fragment.popularityButton.setCompoundDrawables(null, null,
					whiteDrawable, null);
			fragment.popularityButton.setTextColor(r.getColor(R.color.white));
			// 销量
			fragment.salesCountButton.setSelected(false);
			fragment.salesCountButton.setBackgroundDrawable(r
					.getDrawable(R.drawable.comm_three_tab02));
			fragment.salesCountButton.setCompoundDrawables(null, null,
					blackDrawable, null);
			fragment.salesCountButton.setTextColor(r.getColor(R.color.red));
			// 价格
			fragment.priceButton.setSelected(false);
			fragment.priceButton.setBackgroundDrawable(r
					.getDrawable(R.drawable.comm_three_tab03));
			fragment.priceButton.setCompoundDrawables(null, null,
					skyblueDrawable, null);
			fragment.priceButton.setTextColor(r.getColor(R.color.red));
			// Resetting to page 1 and turning pull-to-load off makes GoodsListHandler clear the
			// old rows and work out paging from the new first page.
			fragment.currentPage = 1;
			fragment.listView.setPullLoadEnable(false);
			fragment.orderBy = NumericCodes.popularityOrder;
			fragment.loadGoods(fragment.currentPage, fragment.orderBy);
		}
	}
}
