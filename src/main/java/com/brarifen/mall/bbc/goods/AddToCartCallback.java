/*
 * Handles the reply to the cart request sent by BuyClickListener. On a true success flag it either
 * confirms an add-to-cart or opens the order screen for a fast buy; otherwise it shows the
 * server's msg. When the request ends it clears the fragment's submitting flag.
 */
package com.brarifen.mall.bbc.goods;

import android.os.Bundle;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.checkout.CreateOrderFragment;
import com.brarifen.mall.bbc.utils.UiHelper;

import android.support.v4.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

final class AddToCartCallback extends AsyncHttpResponseHandler {
	private BuyClickListener buyListener;

	AddToCartCallback(BuyClickListener buyListener) {
		this.buyListener = buyListener;
	}

	@Override
	public final void onProgress(int progress, int total) {
	}

	@Override
	public final void onFailure(Throwable error) {
		System.out.println(error);
	}

	@Override
	public final void onSuccess(byte[] response) {
		System.out.println(new String(response));
		try {
			JSONObject jsonObj = new JSONObject(new String(response));
			// The body must be a JSON object with a boolean "success"; a body that fails to parse
			// only prints a stack trace, and the user sees no message.
			if (jsonObj.getBoolean("success")) {
				
				// viewFlag decides the branch, matching the status BuyClickListener sent:
				// "addcart" only toasts, anything else opens the order screen.
				if(buyListener.fragment.viewFlag.equals("addcart")){
					UiHelper.showToast(buyListener.fragment.getActivity(), "添加购物车成功");
				}else{
					Bundle bundle = new Bundle();
					bundle.putString("ordertype", "fastbuy");
					bundle.putString("checkoutstatus", "fastbuy");
					bundle.putString("fastbuyinfodic", jsonObj.toString());
					bundle.putString("checkouttype", buyListener.fragment.actType);
					
					Fragment createOrderFragment = new CreateOrderFragment();
					createOrderFragment.setArguments(bundle);
					UiHelper.showFragment((MainActivity) buyListener.fragment.getActivity(), createOrderFragment);
				}
			} else {
				String msg = jsonObj.getString("msg");
				UiHelper.showToast(buyListener.fragment.getActivity(), msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFinish() {
		// The handler calls this after both success and failure, releasing the flag
		// BuyClickListener set so the button can submit again.
		buyListener.fragment.submitting = false;
	}
}
