/*
 * Handles the server's reply to the cancel-order request sent by CancelOrderListener, and reaches
 * OrderDetailFragment through that listener. The fragment's progress bar is hidden on network
 * failure, on a parsed reply and on a parse error. When the reply parses, a toast reports whether
 * the success flag was true.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONObject;

final class CancelOrderCallback extends AsyncHttpResponseHandler {

	private CancelOrderListener cancelOrderListener;

	CancelOrderCallback(CancelOrderListener cancelOrderListener) {
		this.cancelOrderListener = cancelOrderListener;
	}

	@Override
	public final void onProgress(int bytesWritten, int totalSize) {
	}

	@Override
	public final void onFailure(Throwable error) {
		System.out.println(error);
		UiHelper.showToast(cancelOrderListener.orderDetailFragment.getActivity(),
				CommonUtils.empty());
		cancelOrderListener.orderDetailFragment.progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onSuccess(byte[] responseBody) {
		System.out.println(new String(responseBody));
		try {
			// The bar is hidden before parsing, so it goes away even when the body is not valid
			// JSON.
			cancelOrderListener.orderDetailFragment.progressBar.setVisibility(View.INVISIBLE);
			JSONObject json = new JSONObject(new String(responseBody));
			boolean success = json.getBoolean("success");
			if (success) {
				UiHelper.showToast(
						cancelOrderListener.orderDetailFragment.getActivity(), "订单已取消");
			} else {
				UiHelper.showToast(
						cancelOrderListener.orderDetailFragment.getActivity(), "订单取消失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			cancelOrderListener.orderDetailFragment.progressBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onFinish() {
	}

}
