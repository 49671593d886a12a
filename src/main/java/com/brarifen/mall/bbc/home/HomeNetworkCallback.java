package com.brarifen.mall.bbc.home;

import com.brarifen.mall.bbc.service.NetworkListener;

/**
 * Bridges network state changes into HomeFragment; UI work is posted to its handler rather than
 * done on the callback thread.
 */
final class HomeNetworkCallback implements NetworkListener {
	private HomeServiceConnection home;

	HomeNetworkCallback(HomeServiceConnection home) {
		this.home = home;
	}

	public final void onNetworkChanged(boolean isNetworkOnline) {
		// Only a real change of state posts a message, so repeated reports of the same state cause
		// no extra toasts or reloads.
		if (this.home.homeFragment.visible != isNetworkOnline) {
			this.home.homeFragment.visible = isNetworkOnline;
			if (this.home.homeFragment.visible)
				this.home.homeFragment.handler.sendEmptyMessage(1);
			else {
				this.home.homeFragment.handler.sendEmptyMessage(2);
			}
		}
	}
}
