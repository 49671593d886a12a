/*
 * Runs the cart's first load, posted from onCreateView, and skips it when no session exists yet.
 */
package com.brarifen.mall.bbc.checkout;

import com.brarifen.mall.bbc.utils.AppState;

final class FirstLoadRunnable implements Runnable {

	private CartFragment fragment;
	
	FirstLoadRunnable(CartFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (AppState.session != null) {
			fragment.refreshCart();
		}
	}

}
