/*
 * Handles the server's reply to the removal that CartFragment.removeItem posts. On success true it
 * calls loadCart so the removed line disappears; otherwise it toasts msg, and a transport failure
 * toasts the error message. onFinish hides both the list spinner and the empty-view spinner, since
 * refreshCart turns both on.
 */
package com.brarifen.mall.bbc.checkout;

import org.json.JSONException;
import org.json.JSONObject;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.utils.UiHelper;

final class CartDeleteCallback extends AsyncHttpResponseHandler {

	private CartFragment fragment;
	
	CartDeleteCallback(CartFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onFinish() {
		fragment.loadProgress.setVisibility(View.INVISIBLE);
		fragment.nullProgress.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onSuccess(byte[] responseBody) {
		System.out.println(new String(responseBody));
		try {
			JSONObject object = new JSONObject(new String(responseBody));
			if (object.getBoolean("success")) {
				fragment.loadCart();
			} else {
				String msg = object.getString("msg");
				UiHelper.showToast(fragment.getActivity(), msg);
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
