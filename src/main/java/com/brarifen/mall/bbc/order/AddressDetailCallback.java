/*
 * Turns the reply to the request for one stored address into a handler message. On a true success
 * field the first element of result becomes the form's addrJson and message 1 fills the form;
 * otherwise msg goes into detailErrorMessage and message 2 toasts it.
 */
package com.brarifen.mall.bbc.order;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AddressDetailCallback extends AsyncHttpResponseHandler {
	
	private ReceiveAddressAddFragment fragment;

	AddressDetailCallback(ReceiveAddressAddFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {
	}

	@Override
	public void onFailure(Throwable e) {
		System.out.println(e);
	}

	@Override
	public void onSuccess(byte[] data) {
		System.out.println(new String(data));
		try {
			JSONObject json = new JSONObject(new String(data));
			boolean success = json.getBoolean("success");
			if (success) {
				JSONArray array = json.getJSONArray("result");
				// Only index 0 is read, and an empty result array throws JSONException, which is
				// only printed.
				fragment.addrJson = array.getJSONObject(0);
				Message message = new Message();
				message.what = 1;
				fragment.handler.sendMessage(message);
			} else {
				fragment.detailErrorMessage = json.getString("msg");
				Message message = new Message();
				message.what = 2;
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
