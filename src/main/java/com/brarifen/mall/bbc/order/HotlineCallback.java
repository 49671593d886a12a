/*
 * Parses the hotline list reply into a list of phone-number strings and posts it to the fragment's
 * handler as a message with what 1. A failed request, a reply with success false, or a parse error
 * instead resets the loading state here. In those cases the progress bar is hidden, the refresh
 * and load-more animations stop, and the refresh time is stamped.
 */
package com.brarifen.mall.bbc.order;

import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.CommonUtils;

final class HotlineCallback extends AsyncHttpResponseHandler {
	private HotlineFragment fragment;

	HotlineCallback(HotlineFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onProgress(int progress, int total) {
	}

	@Override
	public void onFailure(Throwable error) {
		System.out.println(error);
		UiHelper.showToast(fragment.getActivity(), CommonUtils.empty());
		fragment.progressBar.setVisibility(View.INVISIBLE);
		fragment.listView.stopRefresh();
		fragment.listView.stopLoadMore();
		fragment.listView.setRefreshTime((new java.util.Date()).toLocaleString());
	}

	@Override
	public void onSuccess(byte[] responseBody) {
		System.out.println(new String(responseBody));
		try {
			JSONObject json = new JSONObject(new String(responseBody));
			boolean success = json.getBoolean("success");
			if (success) {
				List result = new ArrayList();
				if (!json.isNull("result")) {
					JSONArray array = json.getJSONArray("result");
					// Only phone_number reaches the result. It is converted with toString, so a
					// numeric value from the server still becomes a string the adapter can show.
					for (int i = 0; i < array.length(); ++i) {
						Map entry = new HashMap();
						entry.put("phone_id", array.getJSONObject(i).get("phone_id"));
						entry.put("phone_number", array.getJSONObject(i).get("phone_number"));
						entry.put("remark", array.getJSONObject(i).get("remark"));
						result.add(array.getJSONObject(i).get("phone_number").toString());
					}
				}else{
					// A null result is announced only on the first page. Either way an empty list
					// is sent, so the handler clears old rows on page 1 and disables load-more.
					if(fragment.page == 1){
						String msg = json.getString("msg");
						UiHelper.showToast(fragment.getActivity(), msg);
					}
				}
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				fragment.handler.sendMessage(msg);
			} else {
				String msg = json.getString("msg");
				UiHelper.showToast(fragment.getActivity(), msg);
				fragment.listView.setPullLoadEnable(false);
				fragment.progressBar.setVisibility(View.INVISIBLE);
				fragment.listView.stopRefresh();
				fragment.listView.stopLoadMore();
				fragment.listView.setRefreshTime((new java.util.Date()).toLocaleString());
			}
		} catch (JSONException e) {
			// A malformed element drops the whole page, and no message reaches the handler.
			e.printStackTrace();
			fragment.progressBar.setVisibility(View.INVISIBLE);
			fragment.listView.stopRefresh();
			fragment.listView.stopLoadMore();
			fragment.listView.setRefreshTime((new java.util.Date()).toLocaleString());
		}
	}

	@Override
	public void onFinish() {
	}
}
