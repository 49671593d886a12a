package com.brarifen.mall.bbc.order;

import android.os.Message;
import android.view.View;

import com.c.a.a.g;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.model.Notice;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the notice list reply and hands the result to the fragment's handler.
 */
final class NoticeRequestCallback extends g{
	private UserNoticeFragment fragment;

	NoticeRequestCallback(UserNoticeFragment fragment) {
		this.fragment = fragment;
	}

	public final void a(int paramInt1, int paramInt2) {
	}

	/**
	 * On network failure the progress bar hides and refresh and load more stop, so further loads
	 * are allowed again.
	 */
	public final void a(Throwable paramThrowable) {
		System.out.println(paramThrowable);
		UiHelper.showToast(fragment.getActivity(), CommonUtils.empty());
		fragment.progressBar.setVisibility(View.INVISIBLE);
		fragment.listView.stopRefresh();
     	fragment.listView.stopLoadMore();
		//设置最后更新时间
		fragment.listView.setRefreshTime(new Date().toLocaleString());
	}

	public final void a(byte[] paramArrayOfByte) {
		System.out.println(new String(paramArrayOfByte));
		try {
			JSONObject localJSONObject = new JSONObject(
					new String(paramArrayOfByte));
			boolean bool = localJSONObject.getBoolean("success");
			System.out.println(":" + bool);
			// Success sends a list even when empty, so the handler still resets paging and hides
			// the progress bar.
			if (bool) {
				List localList = new ArrayList();
				if (!localJSONObject.isNull("result")) {
					JSONArray localJSONArray = localJSONObject
							.getJSONArray("result");
					if (localJSONArray.length() > 0) {
						for (int i = 0; i < localJSONArray.length(); i++) {
							JSONObject localJSONObject2 = localJSONArray
									.getJSONObject(i);
							Notice notice = new Notice();
							// comment_id is read but not kept; a notice without it still throws
							// and fails the whole page.
							localJSONObject2.getString("comment_id");
							String str4 = localJSONObject2.getString("title");
							String str3 = localJSONObject2.getString("comment");
							String str2 = localJSONObject2.getString("time");
							notice.setTitle(str4);
							notice.setComment(str3);
							notice.setTime(str2);
							localList.add(notice);
						}
					} else if (fragment.page == 1) {
						String str = localJSONObject.getString("msg");
						UiHelper.showToast(fragment.getActivity(), str);

					}
				} else if (fragment.page == 1) {
					String str = localJSONObject.getString("msg");
					UiHelper.showToast(fragment.getActivity(), str);

				}
				Message localMessage = new Message();
				localMessage.what = 1;
				localMessage.obj = localList;
				fragment.handler.sendMessage(localMessage);
			} else {
				// A false success flag is treated as having no new notices.
				UiHelper.showToast(fragment.getActivity(), "您没有新通知");
				fragment.progressBar.setVisibility(View.INVISIBLE);
				fragment.listView.stopRefresh();
		     	fragment.listView.stopLoadMore();
				//设置最后更新时间
				fragment.listView.setRefreshTime(new Date().toLocaleString());
			}
		} catch (JSONException localJSONException) {
			// Malformed JSON resets the loading state the same way a network failure does, but
			// shows no message.
			fragment.progressBar.setVisibility(View.INVISIBLE);
			fragment.listView.stopRefresh();
	     	fragment.listView.stopLoadMore();
			//设置最后更新时间
			fragment.listView.setRefreshTime(new Date().toLocaleString());
			localJSONException.printStackTrace();
		}
	}

	public final void b() {
	}
}
