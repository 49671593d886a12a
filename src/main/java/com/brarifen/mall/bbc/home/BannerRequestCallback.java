/*
 * Handles the banner list reply: the raw body is cached under getBannerlistCache for the next
 * launch and drawn by HomeFragment.showBanners. onFinish starts the voice load after success or
 * failure alike, since AsyncHttpResponseHandler calls it in both cases.
 */
package com.brarifen.mall.bbc.home;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.utils.DataCache;

final class BannerRequestCallback extends AsyncHttpResponseHandler {
	private HomeFragment homeFragment;

	BannerRequestCallback(HomeFragment homeFragment) {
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
		Log.v("getbannerlist", new String(responseBody));

		if (homeFragment.getActivity() != null) {
			DataCache.getInstance(homeFragment.getActivity()).save(
					"getBannerlistCache", responseBody);
		}

		homeFragment.showBanners(new String(responseBody));
	}

	@Override
	public void onFinish() {
		homeFragment.loadVoice();
	}

}
