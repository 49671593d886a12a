/*
 * Handles taps on the sales sort tab of SearchListFragment. A tap does nothing while sales is
 * already selected or the progress bar is visible. Otherwise it marks sales as the selected tab
 * with the white arrow, resets popularity and price to their unselected look, sets orderBy to
 * salesOrder and requests page 1 again. Sales has one direction, so repeated taps never toggle it.
 */
package com.brarifen.mall.bbc.listing;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.NumericCodes;

/**
 * 
 * SalesSortClickListener：销量排序点击监听器
 * 
 */
final class SalesSortClickListener implements View.OnClickListener {

	private SearchListFragment fragment;
	
	SalesSortClickListener(final SearchListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// 如果销量已选中或进度条可见，则直接返回，不处理点击排序事件
		if (fragment.goodsSalesButton.isSelected()
				|| fragment.progressBar.getVisibility() == View.VISIBLE) {
			return;
		}
		
		fragment.progressBar.setVisibility(View.VISIBLE);

		Resources res = fragment.getResources();

		// 箭头红色
		Drawable redDownArrow = res.getDrawable(R.drawable.comm_down_arrow_red);
		// Each arrow needs bounds before setCompoundDrawables can draw it.
		redDownArrow.setBounds(0, 0, redDownArrow.getMinimumWidth(), redDownArrow.getMinimumHeight());

		Drawable yellowArrow = res.getDrawable(R.drawable.comm_price_arrow01);
		yellowArrow.setBounds(0, 0, yellowArrow.getMinimumWidth(), yellowArrow.getMinimumHeight());

		// 箭头正白色
		Drawable whiteDownArrow = res.getDrawable(R.drawable.comm_down_arrow_bai);
		whiteDownArrow.setBounds(0, 0, whiteDownArrow.getMinimumWidth(), whiteDownArrow.getMinimumHeight());

		// 人气处理
		fragment.goodsPopularityButton.setSelected(false);
		fragment.goodsPopularityButton.setBackgroundDrawable(res.getDrawable(R.drawable.comm_three_tab01));
		fragment.goodsPopularityButton.setCompoundDrawables(null, null, redDownArrow, null);
		fragment.goodsPopularityButton.setTextColor(res.getColor(R.color.red));

		// 销量处理
		fragment.goodsSalesButton.setSelected(true);
		fragment.goodsSalesButton.setBackgroundDrawable(res.getDrawable(R.drawable.comm_three_tab02hov));
		fragment.goodsSalesButton.setCompoundDrawables(null, null, whiteDownArrow, null);
		fragment.goodsSalesButton.setTextColor(res.getColor(R.color.white));

		// 价格处理
		fragment.goodsPriceButton.setSelected(false);
		fragment.goodsPriceButton.setBackgroundDrawable(res.getDrawable(R.drawable.comm_three_tab03));
		fragment.goodsPriceButton.setCompoundDrawables(null, null, yellowArrow, null);
		fragment.goodsPriceButton.setTextColor(res.getColor(R.color.red));

		// As in the price listener, the page goes back to 1 and pull-to-load is turned off, so the
		// new order starts a fresh list.
		fragment.goodsPage = 1;
		fragment.goodsList.setPullLoadEnable(false);
		fragment.orderBy = NumericCodes.salesOrder;
		fragment.requestList(fragment.goodsPage, fragment.orderBy);
	}
}
