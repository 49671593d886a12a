/*
 * Turns the notice-list HTTP response into Notice objects and hands them to the fragment's handler
 * as message 1. A missing or empty result still sends an empty list, so the handler's page-1
 * clearing and load-more switch still run. Error paths instead reset the progress bar and the
 * list's refresh and load-more state directly, which lets the fragment's next refresh or load-more
 * go ahead.
 */
package com.brarifen.mall.bbc.order;

import android.os.Message;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.model.Notice;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class NoticeRequestCallback extends AsyncHttpResponseHandler{
	private UserNoticeFragment fragment;

	NoticeRequestCallback(UserNoticeFragment fragment) {
		this.fragment = fragment;
	}

	public final void onProgress(int bytesWritten, int totalSize) {
	}

	/**
	 * Transport failure shows a toast whose text comes from CommonUtils.empty(), then stops the
	 * list's refresh and load-more indicators.
	 */
	public final void onFailure(Throwable error) {
		System.out.println(error);
		UiHelper.showToast(fragment.getActivity(), CommonUtils.empty());
		fragment.progressBar.setVisibility(View.INVISIBLE);
		fragment.listView.stopRefresh();
     	fragment.listView.stopLoadMore();
		//设置最后更新时间
		fragment.listView.setRefreshTime(new Date().toLocaleString());
	}

	public final void onSuccess(byte[] responseBody) {
		System.out.println(new String(responseBody));
		try {
			JSONObject json = new JSONObject(
					new String(responseBody));
			boolean success = json.getBoolean("success");
			System.out.println(":" + success);
			if (success) {
				List notices = new ArrayList();
				// A null "result" and an empty array are handled the same way: the server's "msg"
				// is shown only for page 1, and an empty list is still posted.
				if (!json.isNull("result")) {
					JSONArray array = json
							.getJSONArray("result");
					if (array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array
									.getJSONObject(i);
							Notice notice = new Notice();
							// The comment_id value is not kept, but getString still throws
							// JSONException if the key is absent, which sends control to the catch
							// below.
							item.getString("comment_id");
							String title = item.getString("title");
							String comment = item.getString("comment");
							String time = item.getString("time");
							notice.setTitle(title);
							notice.setComment(comment);
							notice.setTime(time);
							notices.add(notice);
						}
					} else if (fragment.page == 1) {
						String msg = json.getString("msg");
						UiHelper.showToast(fragment.getActivity(), msg);

					}
				} else if (fragment.page == 1) {
					String msg = json.getString("msg");
					UiHelper.showToast(fragment.getActivity(), msg);

				}
				// The list goes through the handler rather than being applied here, so all changes
				// to notices and the list view happen in NoticeListHandler.
				Message message = new Message();
				message.what = 1;
				message.obj = notices;
				fragment.handler.sendMessage(message);
			} else {
				UiHelper.showToast(fragment.getActivity(), "您没有新通知");
				fragment.progressBar.setVisibility(View.INVISIBLE);
				fragment.listView.stopRefresh();
		     	fragment.listView.stopLoadMore();
				//设置最后更新时间
				fragment.listView.setRefreshTime(new Date().toLocaleString());
			}
		} catch (JSONException e) {
			// Malformed JSON, or a missing required key, ends up here. No items from this response
			// are applied, and the UI is reset the same way as on failure.
			fragment.progressBar.setVisibility(View.INVISIBLE);
			fragment.listView.stopRefresh();
	     	fragment.listView.stopLoadMore();
			//设置最后更新时间
			fragment.listView.setRefreshTime(new Date().toLocaleString());
			e.printStackTrace();
		}
	}

	public final void onFinish() {
	}
}
