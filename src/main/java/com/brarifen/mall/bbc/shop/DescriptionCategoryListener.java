package com.brarifen.mall.bbc.shop;

import android.view.View;

/**
 * Class 	:	分类按钮点击监听
 */
final class DescriptionCategoryListener implements View.OnClickListener {

	/**
	 * 构造器
	 */
	DescriptionCategoryListener(ShopDescriptionFragment fragment) {
	}

	/**
	 * Tapping does nothing.
	 */
	@Override
	public final void onClick(View v) {
		
		
	}

}
