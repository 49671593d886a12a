/*
 * Switches the shop search back to popularity ordering when the first sort tab is tapped. The
 * popularity button gets the active background, white text and white arrow, while the credit
 * button returns to red. Paging restarts at page 1, and the fragment reloads with
 * NumericCodes.shopPopularityOrder.
 */
package com.brarifen.mall.bbc.listing;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.NumericCodes;

/**
 * 
 * ShopPopularitySortClickListener：店铺第一个排序标签点击事件
 * 
 */
final class ShopPopularitySortClickListener implements View.OnClickListener {

	private SearchListFragment fragment;
	
	ShopPopularitySortClickListener(SearchListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// 如果人气已选中或进度条可见，则直接返回，不处理点击排序事件
		if (fragment.shopPopularityButton.isSelected()
				|| fragment.progressBar.getVisibility() == View.VISIBLE) {
			// Tapping the already active tab does nothing, and so does any tap while a request is
			// pending, shown by the visible progress bar.
			return;
		}
		
		// 展示加载提示条
		fragment.progressBar.setVisibility(View.VISIBLE);

		Resources res = fragment.getResources();
		// 箭头红色
		Drawable redDownArrow = res.getDrawable(R.drawable.comm_down_arrow_red);
		// Bounds must be set before setCompoundDrawables, or the arrows are not drawn.
		redDownArrow.setBounds(0, 0, redDownArrow.getMinimumWidth(), redDownArrow.getMinimumHeight());

		// 箭头正白色
		Drawable whiteDownArrow = res.getDrawable(R.drawable.comm_down_arrow_bai);
		whiteDownArrow.setBounds(0, 0, whiteDownArrow.getMinimumWidth(), whiteDownArrow.getMinimumHeight());

		// 人气处理
		fragment.shopPopularityButton.setSelected(true);
		fragment.shopPopularityButton.setBackgroundDrawable(res.getDrawable(R.drawable.comm_two_tab01hov));
		fragment.shopPopularityButton.setCompoundDrawables(null, null, whiteDownArrow, null);
		fragment.shopPopularityButton.setTextColor(res.getColor(R.color.white));

		// 信用处理
		fragment.shopCreditButton.setSelected(false);
		fragment.shopCreditButton.setBackgroundDrawable(res.getDrawable(R.drawable.comm_two_tab02));
		fragment.shopCreditButton.setCompoundDrawables(null, null, redDownArrow, null);
		fragment.shopCreditButton.setTextColor(res.getColor(R.color.red));

		// Resetting shopPage to 1 lets ListMessageHandler clear the credit-sorted rows when the
		// new page arrives.
		fragment.shopPage = 1;
		fragment.shopList.setPullLoadEnable(false);
		fragment.orderBy = NumericCodes.shopPopularityOrder;
		fragment.requestList(fragment.shopPage, fragment.orderBy);
	}
}
