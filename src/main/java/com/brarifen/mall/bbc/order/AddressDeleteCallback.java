package com.brarifen.mall.bbc.order;

import android.os.Message;

import com.c.a.a.g;

import org.json.JSONException;
import org.json.JSONObject;

final class AddressDeleteCallback extends g {
	
	private ReceiveAddressAddFragment fragment;

	AddressDeleteCallback(ReceiveAddressAddFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(int bytesWritten, int totalSize) {
	}

	@Override
	public void a(Throwable e) {
		System.out.println(e);
	}

	@Override
	public void a(byte[] data) {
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
	public void b() {
	}

}
