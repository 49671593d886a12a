/*
 * Turns the reply to an add or edit save into a handler message. The form's editFlag picks the
 * pair: edit gives 5 on success and 6 on failure, and any other flag gives 3 and 4. On failure the
 * server's msg is stored in saveErrorMessage before sending, so the handler can toast it.
 */
package com.brarifen.mall.bbc.order;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class AddressSaveCallback extends AsyncHttpResponseHandler {
	
	private ReceiveAddressAddFragment fragment;

	AddressSaveCallback(ReceiveAddressAddFragment fragment) {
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
			// 该字段用于接口返回是否操作成功
			boolean success = json.getBoolean("success");
			if (success) {
				Message message = new Message();
				if (fragment.editFlag.equals("edit")) {
					message.what = 5;
				} else {
					message.what = 3;
				}
				fragment.handler.sendMessage(message);

			} else {
				fragment.saveErrorMessage = json.getString("msg");
				Message message = new Message();
				if (fragment.editFlag.equals("edit")) {
					message.what = 6;
				} else {
					message.what = 4;
				}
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
