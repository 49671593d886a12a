/*
 * Back button in the buy screen's title bar: passes the hosting activity, cast to MainActivity, to
 * UiHelper.goBack.
 */
package com.brarifen.mall.bbc.goods;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class BackClickListener implements View.OnClickListener {
	private GoodsBuyFragment fragment;

	BackClickListener(GoodsBuyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		UiHelper.goBack((MainActivity) fragment.getActivity());
	}
}
