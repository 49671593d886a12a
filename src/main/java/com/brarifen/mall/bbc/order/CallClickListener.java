/*
 * Click handler for the order list that calls UiHelper.callService on the order fragment's hosting
 * MainActivity, looked up at click time.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * 客服操作
 */
final class CallClickListener implements View.OnClickListener {
	private UserOrderFragment fragment;
	
	CallClickListener(UserOrderFragment fragment) {
		this.fragment = fragment;
	}
	
	public final void onClick(View v) {
		UiHelper.callService((MainActivity) fragment.getActivity());
	}
}
