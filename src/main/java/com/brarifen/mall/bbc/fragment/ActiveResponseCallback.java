/*
 * Parses the activity-list reply for ActiveFragment. On success it maps each "result" entry to an
 * ActiveInfo and posts the list to the fragment's handler, which updates the list and hides the
 * bar. On a false success flag, a JSON error or a network failure it hides the bar and stops the
 * refresh itself, so a new load can start.
 */
package com.brarifen.mall.bbc.fragment;

import android.os.Message;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.model.ActiveInfo;

/**
 * 
 * 活动ajax回调类
 */
final class ActiveResponseCallback extends AsyncHttpResponseHandler {
	private ActiveFragment fragment;

	ActiveResponseCallback(ActiveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onProgress(int bytesWritten, int totalSize) {
	}

	@Override
	public final void onSuccess(byte[] data) {
		Log.v("ActiveFragment Response", new String(data));
		try {
			JSONObject response = new JSONObject(new String(data));
			// getBoolean and getString throw JSONException when a key is missing; the catch below
			// still clears the busy state.
			boolean success = response.getBoolean("success");
			String msg = response.getString("msg");
			Log.v("msg", msg);

			if (success) {
				// 获取活动列表
				List activities = new ArrayList();

				// An absent or null result still sends an empty list, so the handler clears page 1
				// and turns pull-load off; the toast appears only on page 1, so running out of
				// rows on later pages stays silent.
				if (!response.isNull("result")) {
					JSONArray activityArray = response.getJSONArray("result");
					for (int i = 0; i < activityArray.length(); ++i) {
						ActiveInfo activity = new ActiveInfo();
						activity.setActId(activityArray.getJSONObject(i)
								.getString("act_id"));
						activity.setName(activityArray.getJSONObject(i)
								.getString("act_name"));
						activity.setBanner(activityArray.getJSONObject(i)
								.getString("banner"));
						activityArray.getJSONObject(i).getString("logo");
						activity.setStartTime(activityArray.getJSONObject(i)
								.getString("start_time"));
						activity.setEndTime(activityArray.getJSONObject(i)
								.getString("end_time"));
						activities.add(activity);
					}
				} else {
					if (fragment.page == 1) {
						UiHelper.showToast(fragment.getActivity(), msg);
					}
				}

				// The handler, not this callback, hides the bar on success.
				Message message = new Message();
				message.what = 1;
				message.obj = activities;
				fragment.handler.sendMessage(message);
			} else {
				UiHelper.showToast(fragment.getActivity(), msg);

				fragment.listView.setPullLoadEnable(false);

				// Hiding the bar lets a new load start.
				fragment.progressBar.setVisibility(View.INVISIBLE);
				fragment.listView.stopRefresh();
			}
		} catch (JSONException e) {
			// Pull-load is left as it was, so the user can retry the same page.
			fragment.progressBar.setVisibility(View.INVISIBLE);
			fragment.listView.stopRefresh();
			e.printStackTrace();
		}
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public final void onFailure(Throwable error) {

		System.out.println(error);
		UiHelper.showToast(fragment.getActivity(), CommonUtils.empty());
		fragment.progressBar.setVisibility(View.INVISIBLE);
		fragment.listView.stopRefresh();
	}

}
