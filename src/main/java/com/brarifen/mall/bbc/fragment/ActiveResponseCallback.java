package com.brarifen.mall.bbc.fragment;

import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.c.a.a.g;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.model.ActiveInfo;

/**
 * 
 * 活动ajax回调类
 */
final class ActiveResponseCallback extends g {
	/**
	 * Parses the activity list reply. Every outcome either posts to the handler or hides the
	 * progress bar, which clears the busy flag.
	 */
	private ActiveFragment fragment;

	ActiveResponseCallback(ActiveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a(int i, int j) {
	}

	@Override
	public final void a(byte[] data) {
		Log.v("ActiveFragment Response", new String(data));
		try {
			JSONObject rs = new JSONObject(new String(data));
			// A missing "success" or "msg" key throws JSONException, which goes to the catch
			// below.
			boolean success = rs.getBoolean("success");
			String msg = rs.getString("msg");
			Log.v("msg", msg);

			if (success) {
				// 获取活动列表
				List activities = new ArrayList();

				// A null result is still a success. An empty list is posted, and the message is
				// toasted only on the first page.
				if (!rs.isNull("result")) {
					JSONArray json_arr = rs.getJSONArray("result");
					for (int i = 0; i < json_arr.length(); ++i) {
						ActiveInfo activity = new ActiveInfo();
						activity.setActId(json_arr.getJSONObject(i)
								.getString("act_id").toString());
						activity.setName(json_arr.getJSONObject(i)
								.getString("act_name").toString());
						activity.setBanner(json_arr.getJSONObject(i)
								.getString("banner").toString());
						// The value is read but discarded, although a missing "logo" key still
						// throws.
						json_arr.getJSONObject(i).getString("logo").toString();
						activity.setStartTime(json_arr.getJSONObject(i)
								.getString("start_time").toString());
						activity.setEndTime(json_arr.getJSONObject(i)
								.getString("end_time").toString());
						activities.add(activity);
					}
				} else {
					if (fragment.page == 1) {
						String msgs = rs.getString("msg");
						UiHelper.showToast(fragment.getActivity(), msgs);
					}
				}

				// The list goes to the handler rather than touching the adapter here.
				Message msgs = new Message();
				msgs.what = 1;
				msgs.obj = activities;
				fragment.handler.sendMessage(msgs);
			} else {
				String msgs = rs.getString("msg");
				UiHelper.showToast(fragment.getActivity(), msgs);

				fragment.listView.setPullLoadEnable(false);

				// A value of 4 is View.INVISIBLE. Hiding the bar lets a new load start.
				fragment.progressBar.setVisibility(4);
				fragment.listView.stopRefresh();
			}
		} catch (JSONException e) {
			fragment.progressBar.setVisibility(4);
			fragment.listView.stopRefresh();
			e.printStackTrace();
		}
	}

	@Override
	public final void b() {
	}

	@Override
	public final void a(Throwable error) {

		System.out.println(error);
		// Any network failure shows a generic toast and clears the loading state.
		UiHelper.showToast(fragment.getActivity(), CommonUtils.empty());
		fragment.progressBar.setVisibility(4);
		fragment.listView.stopRefresh();
	}

}
