/*
 * Handles the reply to the home page's activity request: the raw body is cached under
 * getActiveCache and passed to HomeFragment.showActive, and when the request ends the list is
 * refreshed and the floor load starts, the last link in the load chain.
 */
package com.brarifen.mall.bbc.home;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.utils.DataCache;

final class ActiveRequestCallback extends AsyncHttpResponseHandler {
	private HomeFragment homeFragment;

	ActiveRequestCallback(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {
	}

	@Override
	public void onFailure(Throwable t) {
		System.out.println(t);
	}

	@Override
	public void onSuccess(byte[] responseBody) {
		Log.v("getactive", new String(responseBody));

		if (homeFragment.getActivity() != null) {
			DataCache.getInstance(homeFragment.getActivity()).save("getActiveCache", responseBody);
		}

		homeFragment.showActive(new String(responseBody));
	}

	@Override
	public void onFinish() {
		homeFragment.homeAdapter.notifyDataSetChanged();
		homeFragment.loadFloor();
	}

}
