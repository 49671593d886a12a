/*
 * Switches the goods list to sales order in the same way as the popularity tab. The sales tab is
 * drawn selected with a white arrow, the popularity and price tabs are drawn unselected, and page
 * one is reloaded with NumericCodes.salesOrder. The price tab loses its selection here, so its
 * next tap starts again in ascending order.
 */
package com.brarifen.mall.bbc.shop;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.NumericCodes;

final class SalesSortClickListener implements View.OnClickListener
{
	private GoodsListFragment fragment;
	SalesSortClickListener(GoodsListFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onClick(View v)
	{
		// A tap is dropped when this tab is already active, or while the progress bar shows a
		// request in flight.
		if (fragment.salesCountButton.isSelected()
				|| fragment.progressBar.getVisibility() == View.VISIBLE)
		{

		}
		else
		{
			fragment.progressBar.setVisibility(View.VISIBLE);
			Resources r = fragment.getResources();
			Drawable blackDrawable = r
					.getDrawable(R.drawable.comm_down_arrow_red);
			// Bounds must be set before setCompoundDrawables can draw the arrow, so each one gets
			// its minimum size.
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
			fragment.popularityButton.setSelected(false);
			fragment.popularityButton.setBackgroundDrawable(r
					.getDrawable(R.drawable.comm_three_tab01));
			fragment.popularityButton.setCompoundDrawables(null, null,
					blackDrawable, null);
			fragment.popularityButton.setTextColor(r.getColor(R.color.red));
			// 销量
			fragment.salesCountButton.setSelected(true);
			fragment.salesCountButton.setBackgroundDrawable(r
					.getDrawable(R.drawable.comm_three_tab02hov));
			fragment.salesCountButton.setCompoundDrawables(null, null,
					whiteDrawable, null);
			fragment.salesCountButton.setTextColor(r.getColor(R.color.white));
			// 价格
			fragment.priceButton.setSelected(false);
			fragment.priceButton.setBackgroundDrawable(r
					.getDrawable(R.drawable.comm_three_tab03));
			fragment.priceButton.setCompoundDrawables(null, null,
					skyblueDrawable, null);
			fragment.priceButton.setTextColor(r.getColor(R.color.red));
			// Page 1 with pull-to-load off lets GoodsListHandler replace the rows and decide
			// paging from the new first page.
			fragment.currentPage = 1;
			fragment.listView.setPullLoadEnable(false);
			fragment.orderBy = NumericCodes.salesOrder;
			fragment.loadGoods(fragment.currentPage, fragment.orderBy);
		}
	}
}
