/*
 * Binder handed to clients that bind the network service, so in-process callers can reach the
 * service object directly.
 */
package com.brarifen.mall.bbc.service;

import android.os.Binder;

/**
 * @Des 自定义Binder,返回Service
 */
public final class MobileNetworkBinder extends Binder {

	private MobileNetworkService service;

	public MobileNetworkBinder(MobileNetworkService service) {
		this.service = service;
	}

	public final MobileNetworkService getService() {
		return service;
	}
}
