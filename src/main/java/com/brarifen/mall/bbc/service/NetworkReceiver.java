package com.brarifen.mall.bbc.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On every connectivity change it runs a NetworkChecker, which stores the new state in the
 * service and tells the service's listener.
 */
final class NetworkReceiver extends BroadcastReceiver {

	private MobileNetworkService mobileNetworkService;

	NetworkReceiver(MobileNetworkService mobileNetworkService) {
		this.mobileNetworkService = mobileNetworkService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Calling run() directly performs the check on the thread that delivers onReceive, not on
		// a new thread.
		new NetworkChecker(mobileNetworkService, context).run();
	}
}
