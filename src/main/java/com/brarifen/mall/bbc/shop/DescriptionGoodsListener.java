package com.brarifen.mall.bbc.shop;

import android.view.View;

/**
 * Class 	:	商品按钮点击监听
 */
final class DescriptionGoodsListener implements View.OnClickListener {

	private ShopDescriptionFragment fragment;

	/**
	 * 构造器
	 */
	DescriptionGoodsListener(ShopDescriptionFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Does what the same button on the shop home does.
	 */
	@Override
	public final void onClick(View v) {
		new StoreGoodsClickListener(fragment.shopDetail).onClick(v);
	}

}
