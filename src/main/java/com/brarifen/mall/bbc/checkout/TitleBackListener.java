/*
 * Back button of the empty-cart title bar: it goes home through UiHelper.goHome, and the cast
 * requires a MainActivity host.
 */
package com.brarifen.mall.bbc.checkout;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class TitleBackListener implements View.OnClickListener {

	private CartFragment fragment;

	TitleBackListener(CartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		UiHelper.goHome((MainActivity) fragment.getActivity());
	}

}
