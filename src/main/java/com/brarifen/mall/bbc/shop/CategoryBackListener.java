/*
 * Handles the back button on the store category page by going back one page through
 * UiHelper.goBack; the fragment's activity must be a MainActivity.
 */
package com.brarifen.mall.bbc.shop;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * Class 	:	返回点点监听
 */
final class CategoryBackListener implements View.OnClickListener {
	
	private ShopCategoryFragment fragment;

	/**
	 * 构造器
	 */
	CategoryBackListener(ShopCategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// 返回上一页
		UiHelper.goBack((MainActivity) fragment.getActivity());
	}

}
