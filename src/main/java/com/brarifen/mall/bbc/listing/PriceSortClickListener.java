/*
 * Handles taps on the price sort tab of SearchListFragment. A tap is ignored while the progress
 * bar is visible. Otherwise the tap shows the bar, resets the popularity and sales tabs to their
 * unselected look, and either activates the price tab or flips its direction. The chosen order
 * goes to fragment.orderBy, and the list is requested again from page 1 with pull-to-load-more
 * turned off.
 */
package com.brarifen.mall.bbc.listing;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.NumericCodes;

/**
 * 
 * PriceSortClickListener：商品价格排序点击监听器
 * 
 */
final class PriceSortClickListener implements View.OnClickListener {

	private SearchListFragment fragment;
	
	PriceSortClickListener(final SearchListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// 如果进度条可见，return
		if (fragment.progressBar.getVisibility() == View.VISIBLE) {
			return;
		}
		
		// Showing the bar here makes the guard above reject further taps until the bar is hidden
		// again.
		fragment.progressBar.setVisibility(View.VISIBLE);

		Resources res = fragment.getResources();

		// 箭头红色
		Drawable redUpArrow = res.getDrawable(R.drawable.comm_down_arrow_red);
		// setCompoundDrawables draws nothing for a drawable without bounds, so the drawable is
		// sized to its minimum width and height first.
		redUpArrow.setBounds(0, 0, redUpArrow.getMinimumWidth(), redUpArrow.getMinimumHeight());

		// 人气处理
		fragment.goodsPopularityButton.setSelected(false);
		fragment.goodsPopularityButton.setBackgroundDrawable(res.getDrawable(R.drawable.comm_three_tab01));
		// The same drawable instance is set on both the popularity and sales tabs.
		fragment.goodsPopularityButton.setCompoundDrawables(null, null, redUpArrow, null);
		fragment.goodsPopularityButton.setTextColor(res.getColor(R.color.red));

		// 销量处理
		fragment.goodsSalesButton.setSelected(false);
		fragment.goodsSalesButton.setBackgroundDrawable(res.getDrawable(R.drawable.comm_three_tab02));
		fragment.goodsSalesButton.setCompoundDrawables(null, null, redUpArrow, null);
		fragment.goodsSalesButton.setTextColor(res.getColor(R.color.red));
		// 价格处理
		// 如果激活
		if (fragment.goodsPriceButton.isSelected()) {
			// 如果标值为up
			if (fragment.goodsPriceButton.getTag() != null && fragment.goodsPriceButton.getTag().toString().equals("up")) {
				// 价格降序
				Drawable downArrow = res.getDrawable(R.drawable.comm_price_arrow02);
				downArrow.setBounds(0, 0, downArrow.getMinimumWidth(), downArrow.getMinimumHeight());

				// The tag is the only record of the current price direction: "up" switches to
				// "down" and priceDescOrder, anything else, including a null tag, switches to "up" and
				// priceAscOrder.
				fragment.goodsPriceButton.setTag("down");
				fragment.goodsPriceButton.setCompoundDrawables(null, null, downArrow, null);
				fragment.orderBy = NumericCodes.priceDescOrder;
			} else {
				// 价格升序
				Drawable upArrow = res.getDrawable(R.drawable.comm_price_arrow03);
				upArrow.setBounds(0, 0, upArrow.getMinimumWidth(), upArrow.getMinimumHeight());

				fragment.goodsPriceButton.setTag("up");
				fragment.goodsPriceButton.setCompoundDrawables(null, null, upArrow, null);
				fragment.orderBy = NumericCodes.priceAscOrder;
			}
		} else {
			// 激活
			fragment.goodsPriceButton.setSelected(true);
			// The selected background and white text are set only on activation; later toggles
			// change just the arrow, tag and order.
			fragment.goodsPriceButton.setBackgroundDrawable(res.getDrawable(R.drawable.comm_three_tab03hov));
			fragment.goodsPriceButton.setTextColor(res.getColor(R.color.white));
			// 价格升序
			Drawable upArrow = res.getDrawable(R.drawable.comm_price_arrow03);
			upArrow.setBounds(0, 0, upArrow.getMinimumWidth(), upArrow.getMinimumHeight());

			// The first activation always starts with "up" and priceAscOrder, whatever tag was left
			// from before.
			fragment.goodsPriceButton.setTag("up");
			fragment.goodsPriceButton.setCompoundDrawables(null, null, upArrow, null);
			fragment.orderBy = NumericCodes.priceAscOrder;
		}

		// Going back to page 1 makes the new order start a fresh list instead of continuing the
		// current paging.
		fragment.goodsPage = 1;
		fragment.goodsList.setPullLoadEnable(false);
		fragment.requestList(fragment.goodsPage, fragment.orderBy);
	}
}
