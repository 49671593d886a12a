/*
 * Parses the HTTP reply for one page of browsing-history goods on behalf of HistoryFragment. On
 * success it turns each element of the "result" array into a Profile, copying the goods fields
 * into the Profile's member setters, and posts the list to the fragment's handler as message 1. A
 * failed request, a reply with success false, or a JSON error instead hides the progress bar and
 * calls finishLoad without posting. A reply with success false also turns off pull-to-load on the
 * list.
 */
package com.brarifen.mall.bbc.order;

import android.os.Message;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.utils.model.Profile;
import com.brarifen.mall.bbc.constants.GoodsKeys;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HistoryGoodsCallback extends AsyncHttpResponseHandler {
	private HistoryFragment owner;

	HistoryGoodsCallback(HistoryFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onFailure(Throwable error) {
		System.out.println(error);
		UiHelper.showToast(this.owner.getActivity(), CommonUtils.empty());
		this.owner.progressBar.setVisibility(View.INVISIBLE);
		this.owner.finishLoad();
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public final void onProgress(int current, int total) {
	}

	@Override
	public final void onSuccess(byte[] responseBody) {
		System.out.println(new String(responseBody));
		try {
			JSONObject json = new JSONObject(new String(
					responseBody));
			// getBoolean throws JSONException when "success" is missing or not a boolean; the
			// outer catch then only clears the loading UI.
			if (json.getBoolean("success")) {
				try {
					ArrayList items = new ArrayList();
					JSONArray results;
					// An absent or null "result" and an empty array give the same outcome: an
					// empty list. The server's "msg" is toasted only when the fragment is on page
					// 1, so an empty later page ends quietly.
					if (!json.isNull("result")) {
						results = json.getJSONArray("result");
						if (results.length() > 0) {
							for (int i = 0; i < results.length(); i++) {
								// Every lookup uses getString, so one missing key throws, and the
								// inner catch drops the whole page rather than a single item.
								Profile profile = new Profile();
								profile.setMemberName(results.getJSONObject(i)
										.getString(GoodsKeys.goodsIdKey));
								profile.setMemberEmail(results
										.getJSONObject(i).getString(
												GoodsKeys.imageDefaultIdKey));
								profile.setMemberBirthday(results
										.getJSONObject(i).getString(
												GoodsKeys.priceKey));
								profile.setMemberMobile(results
										.getJSONObject(i).getString(
												GoodsKeys.nameKey));
								profile.setMemberCity(results
										.getJSONObject(i).getString(
												GoodsKeys.favCountKey));
								profile.setMemberLevel(results
										.getJSONObject(i).getString(
												GoodsKeys.buyMCountKey));
								profile.setMemberSex(results
										.getJSONObject(i).getString(
												GoodsKeys.mktpriceKey));
								// read but not stored
								results.getJSONObject(i).getString(
										GoodsKeys.freightBearKey);
								profile.setMemberAvatar(results
										.getJSONObject(i).getString(
												GoodsKeys.storeNameKey));
								profile.setMemberPoint(results
										.getJSONObject(i).getString(
												GoodsKeys.areaKey));
								items.add(profile);
							}
						} else {
							if (owner.page == 1) {
								String str = json.getString("msg");
								UiHelper.showToast(owner.getActivity(), str);
							}
						}
					}
					else{
						if (this.owner.page == 1) {
							String str = json.getString("msg");
							UiHelper.showToast(owner.getActivity(), str);
						}
					}
					 // The list is sent even when it is empty, so a fully parsed reply always
					 // reaches the handler as message 1.
					 Message msg = new Message();
					msg.what = 1;
					msg.obj = items;
					this.owner.handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					owner.progressBar.setVisibility(View.INVISIBLE);
					owner.finishLoad();
				}
			} else {
				// With success false, a missing "msg" throws and falls to the outer catch, which
				// still clears the loading UI.
				String str = json.getString("msg");
				UiHelper.showToast(owner.getActivity(), str);
				owner.listView.setPullLoadEnable(false);
				owner.progressBar.setVisibility(View.INVISIBLE);
				owner.finishLoad();
			}
		} catch (JSONException e) {
			owner.progressBar.setVisibility(View.INVISIBLE);
			owner.finishLoad();
			e.printStackTrace();
		}
	}
}
