/*
 * Handles the server's reply to the cart update that CartFragment.updateItem posts. A reply with
 * success true calls loadCart, so the list shows the new quantities; otherwise the server's msg is
 * toasted. Every outcome ends in onFinish, which hides the list spinner, and a body that cannot be
 * parsed is only printed.
 */
package com.brarifen.mall.bbc.checkout;

import org.json.JSONException;
import org.json.JSONObject;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.utils.UiHelper;

final class CartAddCallback extends AsyncHttpResponseHandler {
	
	private CartFragment fragment;
	
	CartAddCallback(CartFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onFinish() {
		fragment.loadProgress.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onSuccess(byte[] responseBody) {
		System.out.println(new String(responseBody));
		try {
			JSONObject object = new JSONObject(new String(responseBody));
			// A reply without a boolean success or, on failure, without msg makes getString or
			// getBoolean throw, so nothing is shown to the user.
			if (object.getBoolean("success")) {
				fragment.loadCart();
			} else {
				String message = object.getString("msg");
				UiHelper.showToast(fragment.getActivity(), message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onFailure(Throwable error) {
		System.out.println(error);
		UiHelper.showToast(fragment.getActivity(), error.getMessage());
	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {
	}

}
