/*
 * Click handler for the order list that calls UiHelper.goBack on the order fragment's hosting
 * MainActivity, looked up at click time.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * 回首页操作
 */
final class BackToHomeClickListener implements View.OnClickListener {
	private UserOrderFragment fragment;
	
	BackToHomeClickListener(UserOrderFragment fragment) {
		this.fragment = fragment;
	}
	
	public final void onClick(View v) {
		UiHelper.goBack((MainActivity) fragment.getActivity());
	}
}
