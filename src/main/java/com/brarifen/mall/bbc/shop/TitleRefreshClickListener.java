/*
 * Reloads the store header and both goods rows when the title bar's refresh button is clicked.
 */
package com.brarifen.mall.bbc.shop;

import android.view.View;

/**
 * 刷新按钮点击事件
 */
final class TitleRefreshClickListener implements View.OnClickListener {
	private ShopDetailFragment shopDetail;

	TitleRefreshClickListener(ShopDetailFragment fragment) {
		shopDetail = fragment;
	}

	@Override
	public final void onClick(View v) {

		this.shopDetail.loadShopInfo();
		this.shopDetail.loadNewGoods();
		// Each load shows the progress bar and hides its own cells before sending a new request.
		this.shopDetail.loadAllGoods();
	}
}
