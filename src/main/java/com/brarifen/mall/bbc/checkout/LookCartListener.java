package com.brarifen.mall.bbc.checkout;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * Leaves the empty cart for the home screen.
 */
final class LookCartListener implements View.OnClickListener {

	private CartFragment fragment;
	
	LookCartListener(CartFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		UiHelper.goHome((MainActivity) fragment.getActivity());
	}

}
