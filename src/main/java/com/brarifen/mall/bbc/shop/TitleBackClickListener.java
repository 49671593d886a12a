/*
 * Goes back one screen through UiHelper when the title bar's back button is clicked.
 */
package com.brarifen.mall.bbc.shop;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * 返回按钮点击事件
 */
final class TitleBackClickListener implements View.OnClickListener {

	private ShopDetailFragment shopDetail;

	TitleBackClickListener(ShopDetailFragment fragment) {
		shopDetail = fragment;
	}

	@Override
	public final void onClick(View v) {

		UiHelper.goBack((MainActivity) this.shopDetail.getActivity());
	}
}
