/*
 * Parses the server reply to a set-default or cancel-default address request and reports the
 * result to AddressAdapter's handler. A true "success" sends message 3. Otherwise the "msg" text
 * goes into errorMessage and message 4 is sent. Transport failures and malformed JSON are only
 * printed, so no message is sent.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class AddressResponseHandler extends AsyncHttpResponseHandler {
	private AddressAdapter adapter;

	AddressResponseHandler(AddressAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {

	}

	@Override
	public void onFailure(Throwable throwable) {
		System.out.println(throwable);
	}

	@Override
	public void onSuccess(byte[] data) {
		System.out.println(new String(data));
		try {
			JSONObject jsonObject = new JSONObject(new String(data));
			// getBoolean throws JSONException when "success" is missing or is not a boolean, which
			// falls into the catch below.
			boolean success = jsonObject.getBoolean("success");
			if (success) {
				Message message = new Message();
				message.what = 3;
				adapter.handler.sendMessage(message);
			} else {
				String info = jsonObject.getString("msg"); 
				// This must come before sendMessage so the handler sees the new error text.
				adapter.errorMessage = info;
				Message message = new Message();
				message.what = 4;
				adapter.handler.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
