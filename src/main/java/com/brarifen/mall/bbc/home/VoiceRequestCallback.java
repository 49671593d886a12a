/*
 * Handles the reply that fills the home header's tips button: the body is cached as text under
 * voiceCache and shown by showVoice.
 */
package com.brarifen.mall.bbc.home;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.utils.DataCache;

final class VoiceRequestCallback extends AsyncHttpResponseHandler {
	private HomeFragment homeFragment;

	VoiceRequestCallback(HomeFragment homeFragment) {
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
		Log.v("voice", new String(responseBody));

		if (homeFragment.getActivity() != null) {
			DataCache.getInstance(homeFragment.getActivity()).save("voiceCache", new String(responseBody));
		}

		homeFragment.showVoice(new String(responseBody));
	}

	/**
	 * Runs after success or failure; it hides the header spinner shown by onRefresh and
	 * onCreateView, then continues the chain with the activity load.
	 */
	@Override
	public void onFinish() {
		homeFragment.itemProgress.setVisibility(View.INVISIBLE);

		// 接着加载活动数据
		homeFragment.loadActive();

	}

}
