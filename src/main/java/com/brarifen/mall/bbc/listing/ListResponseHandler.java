/*
 * Parses the JSON reply of a search request and routes it to the shop list or the goods list of
 * SearchListFragment, chosen by viewFlag. The reply needs success and msg, and on success a result
 * object whose data array holds the rows. A non-empty page becomes ShopItem or Profile objects,
 * the list views are shown, and the page is posted to the fragment's handler as message 2 or 1. An
 * empty page, a false success flag, a parse error or a network failure instead stop loading and
 * call endOfList directly.
 */
package com.brarifen.mall.bbc.listing;

import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brarifen.mall.bbc.constants.SearchCategoryKeys;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.Profile;
import com.brarifen.mall.bbc.utils.model.ShopItem;

/**
 * 
 * ListResponseHandler：列表回应处理器
 * 
 */
final class ListResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	private SearchListFragment fragment;
	
	ListResponseHandler(SearchListFragment fragment) {
		this.fragment = fragment;
	}

	// 请求成功，解析返回数据
	@Override
	public final void onSuccess(byte[] response) {

		System.out.println(new String(response));

		try {
			// getBoolean and getString throw JSONException when success or msg is absent, which
			// drops to the catch at the end.
			JSONObject jsonObj = new JSONObject(new String(response));
			boolean success = jsonObj.getBoolean("success");
			String msg = jsonObj.getString("msg");

			System.out.println(":" + msg);

			// 如果为搜索店铺
			if (fragment.viewFlag.equals(SearchCategoryKeys.searchShopsKey)) {
				if (success) {
					// result is fetched as text and parsed again, so it may be a nested object or
					// a string holding one; its data must be an array.
					JSONObject dataObj = new JSONObject(jsonObj.getString("result"));

					JSONArray jsonArray = dataObj.getJSONArray("data");
					if (jsonArray.length() > 0) {
						List<ShopItem> items = new ArrayList<>();
						for (int i = 0; i < jsonArray.length(); i++) {
							ShopItem item = new ShopItem();
							// store_id, store_name, logo and goods_count are required; a missing
							// one throws, and the whole page is dropped.
							item.setStoreId(jsonArray.getJSONObject(i).getString("store_id"));
							item.setStoreName(jsonArray.getJSONObject(i).getString("store_name"));
							item.setImageDefaultId(jsonArray.getJSONObject(i).getString("logo"));
							item.setGoodsCount(jsonArray.getJSONObject(i).getString("goods_count"));
							jsonArray.getJSONObject(i).getString("issue_type");

							String strArea = "";
							// area is optional, so has() guards it and a missing key gives an
							// empty area instead of an exception.
							if (jsonArray.getJSONObject(i).has("area")) {
								// 所在地
								strArea = jsonArray.getJSONObject(i).getString("area");
								item.setArea(strArea);
							} else {
								item.setArea("");
							}
							
							// 经营品牌
							JSONArray brand = null;
							String strBrand = "";
							// isNull is true for both a missing key and a JSON null, which yield
							// an empty brand string. Each brand is prefixed by a space, so
							// ["A","B"] gives " A B".
							if (!jsonArray.getJSONObject(i).isNull("brand")) {
								brand = jsonArray.getJSONObject(i).getJSONArray("brand");
								if (!brand.equals(null) && brand.length() > 0) {
									for (int j = 0; j < brand.length(); j++) {
										strBrand += " " + brand.getString(j);
									}
								}
							}

							item.setBrand(strBrand);
							items.add(item);
						}

						// Showing these again undoes the hiding done when an earlier page-1 reply
						// was empty.
						fragment.shopSortBar.setVisibility(View.VISIBLE);
						fragment.shopLayout.setVisibility(View.VISIBLE);
						
						fragment.emptyLayout.setVisibility(View.GONE);
						
						// 发送消息
						Message message = new Message();
						// A value of 2 tells ListMessageHandler that obj is a List<ShopItem>.
						message.what = 2;
						message.obj = items;
						fragment.handler.sendMessage(message);

					} else {
						// Only an empty first page means no match and swaps in the empty layout;
						// on later pages the rows already shown stay, and only load-more is turned
						// off.
						if (fragment.shopPage == 1) {
							fragment.shopSortBar.setVisibility(View.GONE);
							fragment.shopLayout.setVisibility(View.GONE);
							fragment.emptyLayout.setVisibility(View.VISIBLE);
						}

						fragment.shopList.setPullLoadEnable(false);
						fragment.progressBar.setVisibility(View.INVISIBLE);
						
						fragment.endOfList();
					}

				} else {
					// When success is false, the server's msg is shown as a toast and the existing
					// rows stay.
					UiHelper.showToast(fragment.getActivity(), msg);
					fragment.shopList.setPullLoadEnable(false);
					fragment.progressBar.setVisibility(View.INVISIBLE);
					
					fragment.endOfList();
				}

			} else {
				// 如果为搜索商品
				if (success) {
					JSONObject dataObj = new JSONObject(jsonObj.getString("result"));

					JSONArray jsonArray = dataObj.getJSONArray("data");
					if (jsonArray.length() > 0) {

						List<Profile> items = new ArrayList<>();
						for (int i = 0; i < jsonArray.length(); i++) {

							Profile item = new Profile();

							// Profile fields carry goods data; GoodsItemClickListener reads
							// memberName back as the goods id when a row is tapped.
							item.setMemberName(jsonArray.getJSONObject(i).getString("goods_id")); // 商品ID

							item.setMemberMobile(jsonArray.getJSONObject(i).getString("name")); // 商品名称

							item.setMemberSex(jsonArray.getJSONObject(i).getString("mktprice")); // 市场价

							item.setMemberBirthday(jsonArray.getJSONObject(i).getString("price")); // 商品价格

							// buy_m_count is required, since getString throws if it is absent; a
							// value that is empty after nullToEmpty is shown as sales "0".
							String strSales = CommonUtils.nullToEmpty(jsonArray.getJSONObject(i).getString("buy_m_count"));
							if (strSales.equals("")) {
								strSales = "0";
							}
							item.setMemberLevel(strSales); // 销量

							// 为商品分类搜索
							if (fragment.viewFlag.equals(SearchCategoryKeys.storeCateKey)) {
								// Category searches take the image from image_default_id and leave
								// the place and store name blank; other goods searches read image,
								// area and store_name.
								item.setMemberPoint(""); // 所在店铺地址

								item.setMemberAvatar(""); // 店铺名称

								item.setMemberEmail(jsonArray.getJSONObject(i).getString("image_default_id")); // 商品图片

							} else {
								item.setMemberEmail(jsonArray.getJSONObject(i).getString("image")); // 商品图片

								String postagePay = jsonArray.getJSONObject(i).getString("freight_bear"); // 商品邮费性质

								String strAddr = "";
								if (jsonArray.getJSONObject(i).has("area")) {
									strAddr = jsonArray.getJSONObject(i).getString("area");
									// area is expected as "x:y/z"; the part between the colon and
									// the first slash is kept, e.g. "prov:City/Dist" gives "City".
									// Without a colon there is no such part and the place is empty.
									String[] arrayTemp = strAddr.split(":");
									arrayTemp = (arrayTemp.length > 1 ? arrayTemp[1] : "").split("/");
									item.setMemberPoint(arrayTemp[0]);
								} else {
									item.setMemberPoint(""); // 所在店铺地址
								}

								// 商品入驻店铺名称
								if (jsonArray.getJSONObject(i).has("store_name")) {
									item.setMemberAvatar(jsonArray.getJSONObject(i).getString("store_name"));
								} else {
									item.setMemberAvatar("");
								}
							}

							String strAct;
							// A missing or null act_type is stored as an empty activity string.
							if (!jsonArray.getJSONObject(i).isNull("act_type")) {
								strAct = jsonArray.getJSONObject(i).getString("act_type"); // 商品活动
								item.setMemberStatus(strAct); // 商品活动
							} else {
								item.setMemberStatus(""); // 商品活动
							}

							items.add(item);
						}

						fragment.sortBar.setVisibility(View.VISIBLE);
						fragment.goodsLayout.setVisibility(View.VISIBLE);
						fragment.emptyLayout.setVisibility(View.GONE);
						// 发送消息
						Message message = new Message();
						// A value of 1 marks obj as a List<Profile> for the goods case of
						// ListMessageHandler.
						message.what = 1;
						message.obj = items;
						fragment.handler.sendMessage(message);

					} else {
						// Mirrors the shop branch: only an empty first page shows the empty
						// layout.
						if (fragment.goodsPage == 1) {
							fragment.sortBar.setVisibility(View.GONE);
							fragment.goodsLayout.setVisibility(View.GONE);
							fragment.emptyLayout.setVisibility(View.VISIBLE);
						}

						fragment.goodsList.setPullLoadEnable(false);
						fragment.progressBar.setVisibility(View.INVISIBLE);
						
						fragment.endOfList();
					}
				} else {
					UiHelper.showToast(fragment.getActivity(), msg);
					fragment.goodsList.setPullLoadEnable(false);
					fragment.progressBar.setVisibility(View.INVISIBLE);
					
					fragment.endOfList();
				}
			}

		} catch (JSONException e) {
			// Malformed JSON leaves the lists unchanged. Hiding the progress bar matters because
			// the sort listeners ignore taps while it is visible.
			fragment.progressBar.setVisibility(View.INVISIBLE);
			
			fragment.endOfList();
			e.printStackTrace();
		}

	}

	// 请求失败
	@Override
	public final void onFailure(Throwable error) {
		// A network failure is handled like a parse error: no toast, and the shown rows are kept.
		fragment.progressBar.setVisibility(View.INVISIBLE);
		
		fragment.endOfList();
		System.out.println(error);
	}

	/**
	 * No-op overrides; all UI updates happen in onSuccess and onFailure.
	 */
	@Override
	public final void onProgress(int bytesWritten, int totalSize) {
	}

	@Override
	public final void onFinish() {
	}
}
