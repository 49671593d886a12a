/*
 * Turns one goods-page reply into Profile rows for GoodsListFragment. The JSON needs a true
 * "success", a "msg" string and a "result" whose "data" array holds the goods. Each item's fields
 * are copied into Profile setters whose names do not match what they hold, and
 * GoodsItemClickListener reads them back through the matching getters. A non-empty page is posted
 * to the fragment's GoodsListHandler. Empty pages, server errors, parse errors and network
 * failures are settled here by hiding the progress bar and stopping the load-more footer.
 */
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
	public final void onSuccess(byte[] responseBody)
	{
		System.out.println(new String(responseBody));
		JSONObject response = null;
		try
		{
			response = new JSONObject(new String(responseBody));
			boolean success = response.getBoolean("success");
			// "msg" is read before success is checked, so a reply without it fails as a parse
			// error even when it reports success.
			String msg = response.getString("msg");
			System.out.println(":" + msg);
			if (success && !response.isNull("result"))
			{
				// "result" is fetched as a string and parsed again, which accepts it whether the
				// server sends an object or that object's JSON text.
				JSONObject result = new JSONObject(
						response.getString("result"));
				JSONArray goodsArray = result.getJSONArray("data");
				if (goodsArray.length() > 0)
				{
					List goods = new ArrayList();
					for (int i = 0; i < goodsArray.length(); i++)
					{
						Profile profile = new Profile();
						// Field mapping: goods_id to memberName, name to memberMobile, mktprice to
						// memberSex, price to memberBirthday, buy_m_count to memberLevel, the
						// image field to memberEmail and act_type to memberAddress.
						profile.setMemberName(goodsArray.getJSONObject(i)
								.getString("goods_id"));
						profile.setMemberMobile(goodsArray.getJSONObject(i)
								.getString("name"));
						profile.setMemberSex(goodsArray.getJSONObject(i)
								.getString("mktprice"));
						profile.setMemberBirthday(goodsArray.getJSONObject(i)
								.getString("price"));
						// An empty buy count is stored as "0", so memberLevel is never blank.
						String count = CommonUtils.nullToEmpty(goodsArray
								.getJSONObject(i).getString("buy_m_count"));
						if (count.equals(""))
						{
							count = "0";
						}
						profile.setMemberLevel(count);
						// Category listings use image_default_id and carry no location or store
						// name, so those two fields are set empty.
						if (fragment.viewFlag.equals(SearchCategoryKeys.storeCateKey))
						{
							profile.setMemberPoint("");
							profile.setMemberAvatar("");
							profile.setMemberEmail(goodsArray.getJSONObject(i)
									.getString("image_default_id"));
						}
						else
						{
							profile.setMemberEmail(goodsArray.getJSONObject(i)
									.getString("image"));
							// read but not used
							goodsArray.getJSONObject(i).getString("freight_bear");
							if (goodsArray.getJSONObject(i).has("area"))
							{
								// Area is split on ':' and then '/', so for example "x:A/B" gives
								// "A"; a value with no ':' gives "".
								String[] areaParts = goodsArray.getJSONObject(i)
										.getString("area").split(":");
								String[] placeParts = (areaParts.length > 1 ? areaParts[1] : "").split("/");
								// Only the first '/' segment after the first ':' is kept as the
								// location.
								profile.setMemberPoint(placeParts[0]);
							}
							else
								profile.setMemberPoint("");
							if (goodsArray.getJSONObject(i).has("store_name"))
								profile.setMemberAvatar(goodsArray.getJSONObject(i)
										.getString("store_name"));
							else
								profile.setMemberAvatar("");
						}
						// isNull is true for a missing key and for a JSON null value, so either
						// case gives an empty activity type.
						if (!goodsArray.getJSONObject(i).isNull("act_type"))
							profile.setMemberAddress(goodsArray.getJSONObject(i)
									.getString("act_type"));
						else
							profile.setMemberAddress("");
						goods.add(profile);
					}
					// The sort bar and list are made visible again here, because an empty first
					// page hides them below.
					fragment.orderByLayout.setVisibility(View.VISIBLE);
					fragment.goodsLayout.setVisibility(View.VISIBLE);
					Message message = new Message();
					message.what = 1;
					message.obj = goods;
					// The rows are posted as message 1, so GoodsListHandler merges them and
					// updates paging on the handler's thread.
					fragment.goodsHandler.sendMessage(message);
				}
				else
				{
					// An empty page after page 1 only ends paging. Only an empty first page hides
					// the list and the sort bar.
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
				// A false success or a null result shows the server's msg and turns paging off.
				UiHelper.showToast(fragment.getActivity(), msg);
				fragment.listView.setPullLoadEnable(false);
				fragment.progressBar.setVisibility(View.INVISIBLE);
				fragment.listView.stopLoadMore();
			}
		}
		catch (JSONException e)
		{
			// A parse error anywhere, including a missing field in a single item, discards the
			// whole page and only resets the busy state.
			fragment.progressBar.setVisibility(View.INVISIBLE);
			fragment.listView.stopLoadMore();
			e.printStackTrace();
		}
	}
	@Override
	public final void onFailure(Throwable error)
	{
		// Hiding the progress bar lets the sort, refresh and load-more actions, which check it,
		// run again.
		fragment.progressBar.setVisibility(View.INVISIBLE);
		fragment.listView.stopLoadMore();
		System.out.println(error);
	}
	@Override
	public final void onProgress(int bytesWritten, int totalSize)
	{

	}
}
