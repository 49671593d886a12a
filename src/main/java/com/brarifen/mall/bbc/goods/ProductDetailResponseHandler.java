/*
 * Receives the goods-detail HTTP response and parses it as JSON into the fragment's
 * detailResponse. When "success" is true, it parses "result" into goodsJson and sends message 1 to
 * messageHandler, which updates the views. When success is false it shows "msg"; on a parse error
 * or network failure it only hides the progress indicator.
 */
package com.brarifen.mall.bbc.goods;

import android.os.Message;
import android.view.View;

import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情信息加载完毕的回调事件
 * 
 * 
 */
final class ProductDetailResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	/**
	 * 外部类对象
	 */
	private GoodsDetailFragment detailFragment;

	/**
	 * 构造函数
	 * 
	 * @param fragment
	 *            外部类对象
	 */
	ProductDetailResponseHandler(GoodsDetailFragment fragment) {
		super();
		detailFragment = fragment;
	}

	@Override
	public final void onFinish() {

	}

	@Override
	public final void onProgress(int bytesWritten, int totalSize) {

	}

	@Override
	public final void onSuccess(byte[] responseBody) {
		System.out.println(new String(responseBody));

		try {
			JSONObject dataJson = new JSONObject(new String(responseBody));
			// detailResponse is replaced before the success check, so failed responses also
			// overwrite it.
			detailFragment.detailResponse = dataJson;
			boolean success = dataJson.getBoolean("success");
			String msg = dataJson.getString("msg");
			System.out.println(":" + msg);
			if (success) {
				// org.json's getString turns a nested object into text, so "result" parses whether
				// it arrives as an object or as a JSON string; goodsJson is set before the message
				// is sent so the handler reads the new value.
				detailFragment.goodsJson = new JSONObject(
						dataJson.getString("result"));
				Message mg = new Message();
				// 通知刷新商品视图
				mg.what = 1;
				detailFragment.messageHandler.sendMessage(mg);
			} else {
				UiHelper.showToast(detailFragment.getActivity(), msg);
				// On failure goodsJson keeps any earlier value and no view update message is sent.
				detailFragment.loadProgress.setVisibility(View.INVISIBLE);
			}
		} catch (JSONException ex) {
			detailFragment.loadProgress.setVisibility(View.INVISIBLE);
			ex.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable error) {
		System.out.println(error);
		// Network failures send no message; only the progress indicator is hidden.
		detailFragment.loadProgress.setVisibility(View.INVISIBLE);
	}
}
