/*
 * Parses the goods-list reply for GoodsListFragment. On success it may retitle the bar from
 * act_name, drop dividers for group-buy activities, and map each "gallery" entry into a Profile
 * before posting the list to the fragment's handler. On a false success flag, a JSON error or a
 * network failure it ends the refresh and load-more state itself, and so mirrors what the handler
 * does.
 */
package com.brarifen.mall.bbc.fragment;

import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.Profile;

/**
 * Ajax回調函數
 */
final class GoodsResponseCallback extends AsyncHttpResponseHandler {

	private GoodsListFragment fragment;

	GoodsResponseCallback(GoodsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onProgress(int bytesWritten, int totalSize) {
	}

	@Override
	public final void onSuccess(byte[] responseBody) {
		System.out.println(new String(responseBody));

		try {
			JSONObject response = new JSONObject(new String(responseBody));

			boolean success = response.getBoolean("success");
			String msg;

			if (success) {
				List goodsList = new ArrayList();

				// "result" is read as a string and parsed again; if it is missing, JSONException
				// goes to the catch below.
				JSONObject result = new JSONObject(response.getString("result"));

				// optString gives "" when act_name is absent, so the title set in onCreateView is
				// kept.
				String actName = result.optString("act_name");
				if (!"".equals(actName)) {
					fragment.titleView.setTitleBar(actName, "back", "",
							"");
				}

				// object_type is required only for activity lists; its absence there throws and
				// lands in the catch.
				if (!fragment.activityId.equals("")) {
					// 设置为团购时，去掉多余的分割线的高度
					String objectType = result.getString("object_type");
					if ("groupbuy".equals(objectType)) {
						fragment.listView.setDividerHeight(0);
					}
				}

				// An absent or null gallery still posts an empty list, so page 1 gets cleared; the
				// server msg is toasted only on page 1.
				if (!(result.isNull("gallery"))) {
					JSONArray gallery = result.getJSONArray("gallery");

					if (gallery.length() > 0) {
						for (int i = 0; i < gallery.length(); ++i) {
							Profile goods = new Profile();
							// Profile fields carry goods data here: goods_id goes into memberName,
							// name into memberMobile, image into memberEmail, real_price into
							// memberSex, price into memberBirthday, object_type into memberAddress
							// and end_time into memberProvince. Any reader must use this same
							// mapping.
							goods.setMemberName(gallery.getJSONObject(i)
									.getString("goods_id"));
							goods.setMemberMobile(gallery.getJSONObject(i)
									.getString("name"));
							goods.setMemberEmail(gallery.getJSONObject(i)
									.getString("image"));
							goods.setMemberSex(gallery.getJSONObject(i)
									.getString("real_price"));
							goods.setMemberBirthday(gallery.getJSONObject(i)
									.getString("price"));
							CommonUtils.nullToEmpty(gallery
									.getJSONObject(i).getString("freight_bear"));
							goods.setMemberAddress(gallery.getJSONObject(i)
									.getString("object_type"));
							goods.setMemberProvince(CommonUtils.nullToEmpty(gallery
									.getJSONObject(i).getString("end_time")));
							goodsList.add(goods);
						}
					}
				} else {
					if (fragment.page == 1) {
						msg = response.getString("msg");
						UiHelper.showToast(fragment.getActivity(), msg);
					}
				}

				// The handler hides the bar and stops both list animations on success.
				Message message = new Message();
				message.what = 1;
				message.obj = goodsList;
				fragment.handler.sendMessage(message);
			} else {
				msg = response.getString("msg");
				UiHelper.showToast(fragment.getActivity(), msg);

				// Pull-load is turned off, so a failed page is not requested again by scrolling.
				fragment.listView.setPullLoadEnable(false);

				fragment.progressBar.setVisibility(View.INVISIBLE);
				fragment.listView.stopRefresh();

				fragment.listView.stopLoadMore();
				fragment.listView.setRefreshTime(
						new Date().toLocaleString());
			}
		} catch (JSONException e) {
			// Pull-load is left unchanged after a parse error.
			fragment.progressBar.setVisibility(View.INVISIBLE);
			fragment.listView.stopRefresh();

			fragment.listView.stopLoadMore();
			fragment.listView.setRefreshTime(
					new Date().toLocaleString());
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

		fragment.listView.stopLoadMore();
		fragment.listView.setRefreshTime(
				new Date().toLocaleString());
	}

}
