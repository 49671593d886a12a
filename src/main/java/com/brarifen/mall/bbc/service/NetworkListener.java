/*
 * Callback taking true when the network can be used, false otherwise.
 */
package com.brarifen.mall.bbc.service;

public interface NetworkListener {
	void onNetworkChanged(boolean connected);
}
