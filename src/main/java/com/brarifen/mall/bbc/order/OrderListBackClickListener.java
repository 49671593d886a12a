package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * 返回操作
 */
final class OrderListBackClickListener implements View.OnClickListener {
	/**
	 * Back button of the order list. It returns to the previous screen.
	 */
	private UserOrderFragment fragment;
	
	OrderListBackClickListener(UserOrderFragment fragment) {
		this.fragment = fragment;
	}
	
	public final void onClick(View v) {
		UiHelper.goBack((MainActivity) fragment.getActivity());
	}
}
