package com.brarifen.mall.bbc.shop;

import android.view.View;

/**
 * Class 	:	分享按钮点击监听
 */
final class DescriptionShareListener implements View.OnClickListener {

	/**
	 * 构造器
	 */
	DescriptionShareListener(ShopDescriptionFragment fragment) {
	}

	/**
	 * Tapping does nothing.
	 */
	@Override
	public final void onClick(View v) {
		
		
	}

}
