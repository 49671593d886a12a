/*
 * Parses the seller-contact response and fills the mobile and company phone labels, together with
 * the shopPhone and companyPhone fields that the two call listeners dial. Once a successful
 * response is handled, callView is shown. Parse errors and network failures are only printed, and
 * the panel stays as it was.
 */
package com.brarifen.mall.bbc.goods;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品被加载完毕后异步加载卖家联系方式所进行的处理
 * 
 * 
 */
final class SellerContactResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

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
	SellerContactResponseHandler(GoodsDetailFragment fragment) {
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
			boolean success = dataJson.getBoolean("success");
			String msg = dataJson.getString("msg");
			System.out.println(":" + msg);

			if (success) {
				JSONObject infoJson = new JSONObject(
						dataJson.getString("result"));
				// Both default to empty, so a missing or null key leaves its label and field
				// unchanged.
				String tel = "";
				String ctel = "";

				if (!infoJson.isNull("tel")) {
					tel = infoJson.getString("tel");
				}

				if (!infoJson.isNull("company_ctel")) {
					ctel = infoJson.getString("company_ctel");
				}

				// Only a non-empty number replaces shopPhone; otherwise a number from an earlier
				// response stays.
				if (tel.length() > 0) {
					detailFragment.mobileNumText.setText("卖家手机:" + tel);
					detailFragment.shopPhone = tel;
				}

				// Same rule for the company number: empty leaves companyPhone as it was.
				if (ctel.length() > 0) {
					detailFragment.phoneNumText.setText("卖家电话:" + ctel);
					// companyPhone holds the company number dialed by CallSellerCompanyListener.
					detailFragment.companyPhone = ctel;
				}

				// The panel appears on every successful response, even with no numbers; the call
				// listeners skip dialing when their field is null or empty.
				detailFragment.callView.setVisibility(View.VISIBLE);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable error) {
		// On failure the panel is not shown and no field changes.
		System.out.println(error);
	}
}
