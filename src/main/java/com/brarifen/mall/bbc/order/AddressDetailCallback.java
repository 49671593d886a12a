package com.brarifen.mall.bbc.order;

import android.os.Message;

import com.c.a.a.g;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AddressDetailCallback extends g {
	
	private ReceiveAddressAddFragment fragment;

	AddressDetailCallback(ReceiveAddressAddFragment fragment) {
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
				JSONArray array = json.getJSONArray("result");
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
	public void b() {

	}

}
