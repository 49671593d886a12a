/*
 * Handles the server's reply to the category-tree request that LoadingActivity sends. When the
 * reply reports success and its cache key differs from the key the activity read from the local
 * database, the whole reply is written to the "category" cache row. Failures and malformed JSON
 * are only printed.
 */
package com.brarifen.mall.bbc;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class CacheCallback extends AsyncHttpResponseHandler {

	private LoadingActivity activity;

	CacheCallback(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {
	}

	@Override
	public void onFailure(Throwable error) {
		System.out
		.println(error);
	}

	@Override
	public void onSuccess(byte[] responseBody) {
		Log.v("tomain", new String(responseBody));
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(new String(responseBody));
			boolean success = jsonObject.getBoolean("success");
			if (success) {
				String cacheKey = jsonObject.getJSONObject("result").getString("cache_key");
				// Equal keys mean the stored copy is already current, so nothing is written.
				if (!cacheKey.equals(activity.cacheKey)) {
					com.brarifen.mall.bbc.utils.database.AppDatabase appDatabase = new com.brarifen.mall.bbc.utils.database.AppDatabase(activity.getApplicationContext());
					// Single quotes are doubled before storing, so it's becomes it''s.
					appDatabase.updateCache(cacheKey, jsonObject.toString().replace("'", "''"), "category");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
	}
}
