package com.brarifen.mall.bbc.shop;

import android.os.Message;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.constants.SearchCategoryKeys;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.Profile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a goods-list response into Profile rows and passes them to GoodsListHandler.
 */
final class GoodsListResponseHandler extends AsyncHttpResponseHandler
{
	private GoodsListFragment fragment;
	GoodsListResponseHandler(GoodsListFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public final void onFinish()
	{

	}
	@Override
	public final void onSuccess(byte[] arg0)
	{
		System.out.println(new String(arg0));
		JSONObject jo = null;
		try
		{
			jo = new JSONObject(new String(arg0));
			boolean success = jo.getBoolean("success");
			// "msg" is required; if it is missing, the JSONException path runs and no toast is
			// shown.
			String msg = jo.getString("msg");
			System.out.println(":" + msg);
			// A success with a null result is treated like a failure and shows the server message.
			if (success && !jo.isNull("result"))
			{
				JSONObject result = new JSONObject(
						jo.getString("result"));
				JSONArray ja = result.getJSONArray("data");
				if (ja.length() > 0)
				{
					List list = new ArrayList();
					for (int i = 0; i < ja.length(); i++)
					{
						Profile profile = new Profile();
						// Profile fields are reused for goods: memberName is the id, memberMobile
						// the name, memberSex the market price, memberBirthday the price,
						// memberLevel the sales count and memberEmail the image.
						profile.setMemberName(ja.getJSONObject(i)
								.getString("goods_id"));
						profile.setMemberMobile(ja.getJSONObject(i)
								.getString("name"));
						profile.setMemberSex(ja.getJSONObject(i)
								.getString("mktprice"));
						profile.setMemberBirthday(ja.getJSONObject(i)
								.getString("price"));
						String count = CommonUtils.nullToEmpty(ja
								.getJSONObject(i).getString("buy_m_count"));
						// An empty sales count is shown as "0".
						if (count.equals(""))
						{
							count = "0";
						}
						profile.setMemberLevel(count);
						// Category results carry image_default_id and have no area or store name.
						if (fragment.viewFlag.equals(SearchCategoryKeys.storeCateKey))
						{
							profile.setMemberPoint("");
							profile.setMemberAvatar("");
							profile.setMemberEmail(ja.getJSONObject(i)
									.getString("image_default_id"));
						}
						else
						{
							profile.setMemberEmail(ja.getJSONObject(i)
									.getString("image"));
							// read but not used
							ja.getJSONObject(i).getString("freight_bear");
							if (ja.getJSONObject(i).has("area"))
							{
								// Area is split on ':' and then '/', so for example "x:A/B" gives
								// "A"; a value with no ':' gives "".
								String[] area = ja.getJSONObject(i)
										.getString("area").split(":");
								String[] area2 = (area.length > 1 ? area[1] : "").split("/");
								profile.setMemberPoint(area2[0]);
							}
							else
								profile.setMemberPoint("");
							if (ja.getJSONObject(i).has("store_name"))
								profile.setMemberAvatar(ja.getJSONObject(i)
										.getString("store_name"));
							else
								profile.setMemberAvatar("");
						}
						// A missing or null act_type becomes "", which becomes object_type on the
						// detail page.
						if (!ja.getJSONObject(i).isNull("act_type"))
							profile.setMemberAddress(ja.getJSONObject(i)
									.getString("act_type"));
						else
							profile.setMemberAddress("");
						list.add(profile);
					}
					// The list and sort bar are shown before the rows are posted, so they become
					// visible again after an empty first page.
					fragment.orderByLayout.setVisibility(View.VISIBLE);
					fragment.goodsLayout.setVisibility(View.VISIBLE);
					Message msg0 = new Message();
					msg0.what = 1;
					msg0.obj = list;
					fragment.goodsHandler.sendMessage(msg0);
				}
				else
				{
					// An empty first page hides the list and sort bar; an empty later page just
					// stops load-more.
					if (fragment.currentPage == 1)
					{
						fragment.orderByLayout.setVisibility(View.GONE);
						fragment.goodsLayout.setVisibility(View.GONE);
					}
					fragment.listView.setPullLoadEnable(false);
					fragment.progressBar.setVisibility(View.INVISIBLE);
					fragment.listView.stopLoadMore();
				}

			}
			else
			{
				UiHelper.showToast(fragment.getActivity(), msg);
				fragment.listView.setPullLoadEnable(false);
				fragment.progressBar.setVisibility(View.INVISIBLE);
				fragment.listView.stopLoadMore();
			}
		}
		catch (JSONException e)
		{
			// Parse errors and network failures clear the loading state; otherwise every later tap
			// would be ignored.
			fragment.progressBar.setVisibility(View.INVISIBLE);
			fragment.listView.stopLoadMore();
			e.printStackTrace();
		}
	}
	@Override
	public final void onFailure(Throwable arg0)
	{
		fragment.progressBar.setVisibility(View.INVISIBLE);
		fragment.listView.stopLoadMore();
		System.out.println(arg0);
	}
	@Override
	public final void onProgress(int arg0, int arg1)
	{

	}
}
