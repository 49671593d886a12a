package com.brarifen.mall.bbc.utils.adapter;

import android.view.View;

import com.c.a.a.a_2;
import com.c.a.a.n;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;

final class SetDefaultClickListener implements View.OnClickListener {
	private AddressAdapter adapter;

	SetDefaultClickListener(AddressAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		int position = (Integer) view.getTag();
		String addr_id = adapter.addresses.get(position).getAddrId();
		String isdefault = adapter.addresses.get(position).getDefaultFlag();
		a_2 httpClient = new a_2();
		httpClient.a(TimeoutConstants.timeoutMillis);
		n requestParams = new n();

		requestParams.a("session", AppState.session);
		requestParams.a("addr_id", addr_id);
		// A flag other than "0" or "1" leaves the URL empty and the request is still sent.
		String requestUrl = "";
		if (isdefault.equals("0")) {
			requestUrl = ApiConstants.buildUrl(ApiConstants.setDefaultAddressMethod);
		} else if (isdefault.equals("1")) {
			requestUrl = ApiConstants.buildUrl(ApiConstants.cancelDefaultAddressMethod);
		}
		// The response is handled off the UI thread; results come back through the adapter's
		// handler.
		httpClient.a(requestUrl, requestParams, new AddressResponseHandler(
				adapter));
	}
}
