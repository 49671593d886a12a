package com.brarifen.mall.bbc.shop;

import android.view.View;

/**
 * Class 	:	商品按钮点击监听
 */
final class DescriptionGoodsListener implements View.OnClickListener {

	/**
	 * 构造器
	 */
	DescriptionGoodsListener(ShopDescriptionFragment fragment) {
	}

	/**
	 * Tapping does nothing.
	 */
	@Override
	public final void onClick(View v) {
		
	}

}
