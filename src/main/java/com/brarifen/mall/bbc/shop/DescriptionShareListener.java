package com.brarifen.mall.bbc.shop;

import android.view.View;

/**
 * Class 	:	分享按钮点击监听
 */
final class DescriptionShareListener implements View.OnClickListener {

	private ShopDescriptionFragment fragment;

	/**
	 * 构造器
	 */
	DescriptionShareListener(ShopDescriptionFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Does what the same button on the shop home does.
	 */
	@Override
	public final void onClick(View v) {
		new ShareClickListener(fragment.shopDetail).onClick(v);
	}

}
