/*
 * Handles the floor reply, the last request in the home page's load chain: the body is cached
 * under floorListCache and parsed into the list adapter by showFloor.
 */
package com.brarifen.mall.bbc.home;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.utils.DataCache;

import java.util.Date;

final class FloorRequestCallback extends AsyncHttpResponseHandler {
	private HomeFragment homeFragment;

	FloorRequestCallback(HomeFragment homeFragment) {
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
		Log.v("getfloorlist", new String(responseBody));

		if (homeFragment.getActivity() != null) {
			DataCache.getInstance(homeFragment.getActivity()).save("floorListCache", responseBody);
		}

		homeFragment.showFloor(new String(responseBody));
	}

	/**
	 * Runs after success or failure, so the main spinner and the list's pull-to-refresh and
	 * load-more states are reset, and the refresh time is stamped in the device's locale format.
	 */
	@Override
	public void onFinish() {
		homeFragment.homeAdapter.notifyDataSetChanged();
		homeFragment.loadProgress.setVisibility(View.INVISIBLE);
		homeFragment.listView.stopLoadMore();
		homeFragment.listView.stopRefresh();
		homeFragment.listView.setRefreshTime(new Date().toLocaleString());
	}

}
