/*
 * Reloads the whole store category list when the title bar's refresh button is tapped.
 */
package com.brarifen.mall.bbc.shop;

import android.view.View;

/**
 * Class 	:	刷新点点监听
 */
final class CategoryRefreshListener implements View.OnClickListener {
	
	private ShopCategoryFragment fragment;

	CategoryRefreshListener(ShopCategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.progressBar.setVisibility(View.VISIBLE);
		// Clearing first matters because loadCategories(-1) adds the "all goods" row again, and
		// the callback then appends the roots after it.
		fragment.categories.clear();
		fragment.loadCategories(-1);
		
	}
	
}
