package com.brarifen.mall.bbc.shop;

import android.view.View;

/**
 * Class 	:	分类按钮点击监听
 */
final class DescriptionCategoryListener implements View.OnClickListener {

	private ShopDescriptionFragment fragment;

	/**
	 * 构造器
	 */
	DescriptionCategoryListener(ShopDescriptionFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Does what the same button on the shop home does.
	 */
	@Override
	public final void onClick(View v) {
		new StoreCategoryClickListener(fragment.shopDetail).onClick(v);
	}

}
