/*
 * Sends the user home from the empty-cart button through UiHelper.goHome; the cast requires the
 * host activity to be a MainActivity.
 */
package com.brarifen.mall.bbc.checkout;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class GoBrowsingListener implements View.OnClickListener {

	private CartFragment fragment;
	
	GoBrowsingListener(CartFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		UiHelper.goHome((MainActivity) fragment.getActivity());
	}

}
