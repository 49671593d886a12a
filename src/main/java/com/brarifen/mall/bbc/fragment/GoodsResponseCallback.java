package com.brarifen.mall.bbc.fragment;

import android.os.Message;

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

	/**
	 * Parses the goods reply. "result" is a JSON object encoded as a string, holding the title,
	 * the object type and the gallery.
	 */
	private GoodsListFragment fragment;

	GoodsResponseCallback(GoodsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onProgress(int i, int j) {
	}

	@Override
	public final void onSuccess(byte[] responseBody) {
		System.out.println(new String(responseBody));

		try {
			JSONObject rs = new JSONObject(new String(responseBody));

			boolean success = rs.getBoolean("success");
			String msg;

			if (success) {
				List regions = new ArrayList();

				// Reads result as a string and reparses it. A missing key throws and falls into
				// the catch.
				JSONObject json_arr = new JSONObject(rs.getString("result"));

				// An empty act_name keeps the existing title.
				String local = json_arr.optString("act_name");
				if (!"".equals(local)) {
					fragment.titleView.setTitleBar(local, "back", "",
							"");
				}

				// The object_type key is required only in act_id mode. Without it, the parse
				// fails.
				if (!fragment.goodsId.equals("")) {
					// 设置为团购时，去掉多余的分割线的高度
					String obj_type = json_arr.getString("object_type");
					if ("groupbuy".equals(obj_type)) {
						fragment.listView.setDividerHeight(0);
					}
				}

				if (!(json_arr.isNull("gallery"))) {
					JSONArray json_data = json_arr.getJSONArray("gallery");

					if (json_data.length() > 0) {
						// Goods fields are stored in Profile setters: goods_id goes to the name,
						// name to the mobile, image to the email, real_price to sex, price to
						// birthday, object_type to the address and end_time to the province.
						for (int i = 0; i < json_data.length(); ++i) {
							Profile region = new Profile();
							region.setMemberName(json_data.getJSONObject(i)
									.getString("goods_id"));
							region.setMemberMobile(json_data.getJSONObject(i)
									.getString("name"));
							region.setMemberEmail(json_data.getJSONObject(i)
									.getString("image"));
							region.setMemberSex(json_data.getJSONObject(i)
									.getString("real_price"));
							region.setMemberBirthday(json_data.getJSONObject(i)
									.getString("price"));
							// The result is discarded, although a missing "freight_bear" key still
							// throws.
							CommonUtils.nullToEmpty(json_data
									.getJSONObject(i).getString("freight_bear"));
							region.setMemberAddress(json_data.getJSONObject(i)
									.getString("object_type"));
							region.setMemberProvince(CommonUtils.nullToEmpty(json_data
									.getJSONObject(i).getString("end_time")));
							regions.add(region);
						}
					}
				} else {
					// With no gallery, an empty page is posted, which turns off load-more. The
					// message is toasted only on page 1.
					if (fragment.page == 1) {
						msg = rs.getString("msg");
						UiHelper.showToast(fragment.getActivity(), msg);
					}
				}

				Message message = new Message();
				message.what = 1;
				message.obj = regions;
				fragment.handler.sendMessage(message);
			} else {
				// On failure the toast is shown and loading ends, but the list and page stay
				// unchanged.
				msg = rs.getString("msg");
				UiHelper.showToast(fragment.getActivity(), msg);

				fragment.listView.setPullLoadEnable(false);

				fragment.progressBar.setVisibility(4);
				fragment.listView.stopRefresh();

				fragment.listView.stopLoadMore();
				fragment.listView.setRefreshTime(
						new Date().toLocaleString());
			}
		} catch (JSONException e) {
			// A malformed reply stops the animations silently so the user can retry.
			fragment.progressBar.setVisibility(4);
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
		// Network errors show a generic toast and reset every loading indicator.
		UiHelper.showToast(fragment.getActivity(), CommonUtils.empty());
		fragment.progressBar.setVisibility(4);
		fragment.listView.stopRefresh();

		fragment.listView.stopLoadMore();
		fragment.listView.setRefreshTime(
				new Date().toLocaleString());
	}

}
