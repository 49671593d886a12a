/*
 * Switches the shop search to credit ordering when the second sort tab is tapped. It restyles both
 * shop sort buttons so that credit looks active, resets paging to page 1, and asks the fragment to
 * reload with NumericCodes.shopCreditOrder. The reply goes through ListResponseHandler to
 * ListMessageHandler, which clears the old shop rows because the page is 1.
 */
package com.brarifen.mall.bbc.listing;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.NumericCodes;

/**
 * 
 * ShopCreditSortClickListener：店铺第二个排序标签点击监听器
 * 
 */
final class ShopCreditSortClickListener implements View.OnClickListener {

	private SearchListFragment fragment;
	
	ShopCreditSortClickListener(SearchListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// 如果信用已选中或进度条可见，则直接返回，不处理点击排序事件
		if (fragment.shopCreditButton.isSelected()
				|| fragment.progressBar.getVisibility() == View.VISIBLE) {
			// The progress bar serves as a busy flag: it stays visible until ListResponseHandler
			// hides it, so taps during a load are dropped.
			return;
		}
		
		// 展示加载提示条
		fragment.progressBar.setVisibility(View.VISIBLE);
		
		Resources res = fragment.getResources();

		// 箭头红色
		Drawable redDownArrow = res.getDrawable(R.drawable.comm_down_arrow_red);
		// setCompoundDrawables draws nothing without bounds, so each arrow is first sized to its
		// minimum width and height.
		redDownArrow.setBounds(0, 0, redDownArrow.getMinimumWidth(), redDownArrow.getMinimumHeight());

		// 箭头正白色
		Drawable whiteDownArrow = res.getDrawable(R.drawable.comm_down_arrow_bai);
		whiteDownArrow.setBounds(0, 0, whiteDownArrow.getMinimumWidth(), whiteDownArrow.getMinimumHeight());

		// 人气处理
		fragment.shopPopularityButton.setSelected(false);
		fragment.shopPopularityButton.setBackgroundDrawable(res.getDrawable(R.drawable.comm_two_tab01));
		fragment.shopPopularityButton.setCompoundDrawables(null, null, redDownArrow, null);
		fragment.shopPopularityButton.setTextColor(res.getColor(R.color.red));

		// 激活
		fragment.shopCreditButton.setSelected(true);
		fragment.shopCreditButton.setBackgroundDrawable(res.getDrawable(R.drawable.comm_two_tab02hov));
		fragment.shopCreditButton.setCompoundDrawables(null, null, whiteDownArrow, null);
		fragment.shopCreditButton.setTextColor(res.getColor(R.color.white));

		// Page 1 makes the next reply replace rather than append; load-more stays off until a full
		// page arrives.
		fragment.shopPage = 1;
		fragment.shopList.setPullLoadEnable(false);
		fragment.orderBy = NumericCodes.shopCreditOrder;
		fragment.requestList(fragment.shopPage, fragment.orderBy);
	}
}
