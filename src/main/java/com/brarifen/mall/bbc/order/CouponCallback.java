/*
 * Parses the coupon list reply and hands the parsed coupons to the fragment's handler, which
 * updates the list. A successful reply ends in a message with what 1 carrying the coupons, which
 * may be empty. A failed request, a reply with success false, or a parse error instead hides the
 * progress bar and stops the refresh here. The fragment's page field decides whether an empty
 * result is announced with the server's msg.
 */
package com.brarifen.mall.bbc.order;

import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.constants.MemcardKeys;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.MemberCoupon;

final class CouponCallback extends AsyncHttpResponseHandler {
	private UserCouponFragment fragment;

	CouponCallback(UserCouponFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onProgress(int progress, int total) {
	}

	@Override
	public void onFailure(Throwable error) {
		System.out.println(error);
		// Hiding the progress bar matters beyond looks: the fragment treats a visible bar as a
		// request in flight and ignores new loads until it is hidden.
		UiHelper.showToast(fragment.getActivity(), CommonUtils.empty());
		fragment.progressBar.setVisibility(View.INVISIBLE);
		fragment.listView.stopRefresh();
	}

	@Override
	public void onSuccess(byte[] responseBody) {
		System.out.println(new String(responseBody));
		try {
			JSONObject json = new JSONObject(new String(responseBody));
			// getBoolean throws JSONException when success is missing or cannot be read as a
			// boolean, which sends control to the catch block.
			boolean success = json.getBoolean("success");
			System.out.println(":" + success);
			if (success) {
				List coupons = new ArrayList();
				if (!json.isNull("result")) {
					JSONArray array = json.getJSONArray("result");
					if (array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							// The TIME value is itself JSON text stored as a string, so it is
							// parsed a second time to read the from and to times. The DESCRIPTION
							// value below is handled the same way.
							JSONObject nested = new JSONObject(array.getJSONObject(i).getString(MemcardKeys.TIME));
							String fromTime = nested.getString(MemcardKeys.FROM_TIME);// 优惠起始时间
							String toTime = nested.getString(MemcardKeys.TO_TIME);// 优惠结束时间
							
							// nested is reused here for the parsed description object.
							nested = new JSONObject(array.getJSONObject(i).getString(MemcardKeys.DESCRIPTION));
							String description = nested.getString(MemcardKeys.DESCRIPTION);// 优惠描述
							String conditions = nested.getString(MemcardKeys.CONDITIONS);// 优惠使用条件
							String solutions = nested.getString(MemcardKeys.SOLUTIONS);// 优惠面额
							String solutionsValue = nested.getString(MemcardKeys.SOLUTIONS_VALUE);// 优惠消费金额
							
							MemberCoupon coupon = new MemberCoupon();
							
							String storeName = array.getJSONObject(i).getString(MemcardKeys.STORE_NAME);
							coupon.setMemcCode(array.getJSONObject(i).getString(MemcardKeys.MEMC_CODE));// 优惠劵编码
							coupon.setFromTime(fromTime);
							coupon.setToTime(toTime);
							coupon.setConditions(conditions);
							coupon.setSolutions(solutions);
							coupon.setSolutionsValue(solutionsValue);
							String memcStatus = array.getJSONObject(i).getString(MemcardKeys.MEMC_STATUS);// 是否被使用
							
							coupons.add(coupon);
						}
					}else{
						// An empty array is only announced on the first page. On later pages it
						// just ends paging, because the handler disables load-more when fewer than
						// pageSize items arrive.
						if(fragment.page == 1){
							String msg = json.getString("msg");
							UiHelper.showToast(fragment.getActivity(), msg);
						}
					}
				}else{
					if(fragment.page == 1){
						String msg = json.getString("msg");
						UiHelper.showToast(fragment.getActivity(), msg);
					}
				}
				// The message is sent even when nothing was parsed, so the handler still hides the
				// progress bar and, on page 1, clears the old rows.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = coupons;
				fragment.handler.sendMessage(msg);
			} else {
				String msg = json.getString("msg");
				UiHelper.showToast(fragment.getActivity(), msg);
				fragment.progressBar.setVisibility(View.INVISIBLE);
				// Turning off pull-load keeps the list from asking for further pages after the
				// server refused the request.
				fragment.listView.setPullLoadEnable(false);
				fragment.listView.stopRefresh();
			}
		} catch (JSONException e) {
			// A malformed element anywhere in the array aborts the whole page: no message is sent,
			// and coupons parsed so far are dropped.
			fragment.progressBar.setVisibility(View.INVISIBLE);
			fragment.listView.stopRefresh();
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
	}
}
