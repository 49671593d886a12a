/*
 * Returns from the goods list through UiHelper.goBack; the host activity must be a MainActivity or
 * the cast throws.
 */
package com.brarifen.mall.bbc.fragment;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;

final class GoodsTitleBackListener implements View.OnClickListener {

	private GoodsListFragment fragment;

	GoodsTitleBackListener(GoodsListFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public final void onClick(View view) {
		com.brarifen.mall.bbc.utils.UiHelper
				.goBack((MainActivity) fragment.getActivity());
	}
}
