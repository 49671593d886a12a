/*
 * Sends a request to set or clear the default flag of the tapped address, picking the API method
 * from the address's current flag. The session and addr_id are posted, and the reply goes to an
 * AddressResponseHandler, which reports back through the adapter's handler.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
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
		// The position comes from the Integer tag set in AddressAdapter.getView.
		int position = (Integer) view.getTag();
		String addrId = adapter.addresses.get(position).getAddrId();
		String isdefault = adapter.addresses.get(position).getDefaultFlag();
		// A new client is created for each tap, with the shared timeout applied before the post.
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setTimeout(TimeoutConstants.timeoutMillis);
		RequestParams requestParams = new RequestParams();

		requestParams.put("session", AppState.session);
		requestParams.put("addr_id", addrId);
		String requestUrl = "";
		// "0" chooses the set-default method and "1" the cancel-default method; no other value
		// sets a method URL.
		if (isdefault.equals("0")) {
			requestUrl = ApiConstants.buildUrl(ApiConstants.setDefaultAddressMethod);
		} else if (isdefault.equals("1")) {
			requestUrl = ApiConstants.buildUrl(ApiConstants.cancelDefaultAddressMethod);
		}
		httpClient.post(requestUrl, requestParams, new AddressResponseHandler(
				adapter));
	}
}
