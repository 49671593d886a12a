/*
 * Turns the reply to an address delete request into a message for the form's handler. A true
 * success field posts 7; otherwise the server's msg text goes into deleteErrorMessage first and 8
 * is posted, which AddressEditHandler shows as a toast.
 */
package com.brarifen.mall.bbc.order;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class AddressDeleteCallback extends AsyncHttpResponseHandler {
	
	private ReceiveAddressAddFragment fragment;

	AddressDeleteCallback(ReceiveAddressAddFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {
	}

	@Override
	public void onFailure(Throwable e) {
		// Network failures and unparsable replies are only printed, so no message reaches the
		// handler.
		System.out.println(e);
	}

	@Override
	public void onSuccess(byte[] data) {
		System.out.println(new String(data));
		try {
			JSONObject json = new JSONObject(new String(data));
			boolean success = json.getBoolean("success");
			if (success) {
				Message message = new Message();
				message.what = 7;
				fragment.handler.sendMessage(message);
			} else {
				fragment.deleteErrorMessage = json.getString("msg");
				Message message = new Message();
				message.what = 8;
				fragment.handler.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
	}

}
