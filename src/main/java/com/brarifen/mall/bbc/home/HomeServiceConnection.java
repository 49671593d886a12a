/*
 * Binds HomeFragment to MobileNetworkService: on connect it stores the service on the fragment,
 * which onDestroy checks before unbinding, and registers a network callback built from this
 * connection.
 */
package com.brarifen.mall.bbc.home;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brarifen.mall.bbc.service.MobileNetworkBinder;

final class HomeServiceConnection implements ServiceConnection {
	HomeFragment homeFragment;
	HomeServiceConnection(HomeFragment homeFragment){
		this.homeFragment = homeFragment;
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		homeFragment.mobileNetworkService = ((MobileNetworkBinder) service)
				.getService();
		homeFragment.mobileNetworkService.setNetworkListener(new HomeNetworkCallback(
				this));
	}

	/**
	 * Empty, so the fragment keeps its service reference after a disconnect.
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
