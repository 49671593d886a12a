/*
 * Receives network status and forwards only real changes to the home fragment. It compares the
 * status with networkOnline, stores the new value, then posts message 1 or 2 so HomeHandler
 * updates the views.
 */
package com.brarifen.mall.bbc.home;

import com.brarifen.mall.bbc.service.NetworkListener;

final class HomeNetworkCallback implements NetworkListener {
	private HomeServiceConnection connection;

	HomeNetworkCallback(HomeServiceConnection connection) {
		this.connection = connection;
	}

	public final void onNetworkChanged(boolean isNetworkOnline) {
		// Repeated reports of the same state post nothing, so the toast and reload happen once per
		// change.
		if (this.connection.homeFragment.networkOnline != isNetworkOnline) {
			this.connection.homeFragment.networkOnline = isNetworkOnline;
			if (this.connection.homeFragment.networkOnline)
				this.connection.homeFragment.handler.sendEmptyMessage(1);
			else {
				this.connection.homeFragment.handler.sendEmptyMessage(2);
			}
		}
	}
}
