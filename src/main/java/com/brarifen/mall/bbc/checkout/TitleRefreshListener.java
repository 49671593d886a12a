/*
 * Refresh button of the empty-cart title bar: it calls refreshCart only when a session exists, and
 * otherwise the click does nothing.
 */
package com.brarifen.mall.bbc.checkout;

import android.view.View;

import com.brarifen.mall.bbc.utils.AppState;

final class TitleRefreshListener implements View.OnClickListener {

	private CartFragment fragment;

	TitleRefreshListener(CartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (AppState.session != null) {
			fragment.refreshCart();
		}
	}

}
