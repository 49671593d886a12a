/*
 * Parses the shipping-address list reply for ReceiveAddressFragment. When success is true, it
 * builds one ShippingAddress per entry of the result array and passes the list to the fragment's
 * handler as message 1. A null result still sends an empty list. A false success flag, a JSON
 * error or a network failure instead calls finishLoad, hides the progress bar and sends no
 * message.
 */
package com.brarifen.mall.bbc.order;

import android.os.Message;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.constants.AddressKeys;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.ShippingAddress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AddressListCallback extends AsyncHttpResponseHandler {

	private ReceiveAddressFragment addressFragment;

	AddressListCallback(ReceiveAddressFragment addressFragment) {
		this.addressFragment = addressFragment;
	}

	@Override
	public final void onProgress(int bytesWritten, int totalSize) {
	}

	@Override
	public final void onFailure(Throwable error) {
		// A network failure sends nothing to the handler; it only ends the loading state.
		System.out.println(error);
		addressFragment.progressBar.setVisibility(View.INVISIBLE);
		addressFragment.finishLoad();
	}

	@Override
	public final void onSuccess(byte[] responseBody) {
		System.out.println(new String(responseBody));
		try {
			JSONObject json = new JSONObject(new String(responseBody));
			boolean success = json.getBoolean("success");
			if (success) {
				JSONArray array = null;
				List<ShippingAddress> list = new ArrayList<ShippingAddress>();
				// A missing or JSON-null result counts as no addresses rather than as an error.
				if (!json.isNull("result")) {
					array = json.getJSONArray("result");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						ShippingAddress address = new ShippingAddress();
						// Each field goes through CommonUtils.nullToEmpty, and getString throws
						// JSONException if any listed key is missing, which drops the whole page
						// into the catch.
						address.setAddrId(CommonUtils.nullToEmpty(object
								.getString(AddressKeys.addressIdKey)));
						CommonUtils.nullToEmpty(object
								.getString(AddressKeys.regionIdKey));
						address.setShipAddr(CommonUtils.nullToEmpty(object
								.getString(AddressKeys.addrKey)));
						address.setShipMobile(CommonUtils.nullToEmpty(object
								.getString(AddressKeys.mobileKey)));
						address.setShipName(CommonUtils.nullToEmpty(object
								.getString(AddressKeys.nameKey)));
						address.setShipZip(CommonUtils.nullToEmpty(object
								.getString(AddressKeys.zipKey)));
						address.setDefaultFlag(CommonUtils.nullToEmpty(object
								.getString(AddressKeys.defAddrKey)));
						list.add(address);
					}
				} else {
					// The server's message is shown only for page 1; later pages with no result
					// pass through quietly with an empty list.
					if (addressFragment.page == 1) {
						String errorMessage = json.getString("msg");
						UiHelper.showToast(addressFragment.getActivity(),
								errorMessage);
					}
				}
				// Reached by both branches above, so the handler always gets a list, which is
				// empty when result was null.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = list;
				addressFragment.handler.sendMessage(msg);
			} else {
				// On a false success flag the msg key must be present, or the catch below handles
				// it instead.
				String errorMessage = json.getString("msg");
				UiHelper.showToast(addressFragment.getActivity(), errorMessage);
				addressFragment.finishLoad();
				addressFragment.progressBar.setVisibility(View.INVISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			addressFragment.finishLoad();
			addressFragment.progressBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onFinish() {
	}

}
