/*
 * Parses the cart reply posted by CartFragment.loadCart into fragment.shops and shows it, or else
 * reveals the empty-cart view. On success with a non-empty result it sets the total price text and
 * builds one CartShop per enable_object entry, with a Profile per product, adjunct and package
 * line and a summed shop total. It then attaches a new CartAdapter that is given the fragment's
 * edit and delete panels. A false success, a null or empty result, a body that cannot be parsed,
 * or a transport failure each leave the empty-cart view showing.
 */
package com.brarifen.mall.bbc.checkout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.adapter.CartAdapter;
import com.brarifen.mall.bbc.utils.model.CartShop;
import com.brarifen.mall.bbc.utils.model.Profile;

/**
 * Turns the cart response into shops, a list of CartShop whose children are Profile items, and
 * attaches the adapter. Profile fields are reused: zip holds the type, email the image, name the
 * goods_id, mobile the name, sex the buy_price, district the quantity, company the subtotal,
 * createTime the object_type, lastLogin the obj_ident, session the group_id, token the
 * product_id and flag the store_id.
 */
final class CartLoadCallback extends AsyncHttpResponseHandler {

	private CartFragment fragment;
	
	CartLoadCallback(CartFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * Runs after success or failure, so both spinners that refreshCart turned on are hidden
	 * whatever the outcome.
	 */
	@Override
	public void onFinish() {
		fragment.loadProgress.setVisibility(View.INVISIBLE);
		fragment.nullProgress.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onSuccess(byte[] responseBody) {
		System.out.println(new String(responseBody));
		try {
			JSONObject object = new JSONObject(new String(responseBody));
			if (object.getBoolean("success")) {
				// isNull is true both when result is missing and when it is JSON null; either case
				// means an empty cart, so the spinners are hidden and the empty view is shown at
				// once.
				if (object.isNull("result")) {
					fragment.loadProgress.setVisibility(View.INVISIBLE);
					fragment.nullProgress.setVisibility(View.INVISIBLE);
					fragment.nullView.setVisibility(View.VISIBLE);
					return;
				}
				
				if (object.has("result")) {
					JSONObject result = object.getJSONObject("result");
					// A result object with no keys is also treated as an empty cart.
					if (result.length() > 0) {
						JSONArray enableObjects = result
								.getJSONArray("enable_object");
						// The header total comes from the cart-wide subtotal_prefilter, not from
						// the shop sums below; nullToEmpty runs before formatPrice, and the result
						// is prefixed with ￥.
						String cost = "￥" + CommonUtils.formatPrice(CommonUtils.nullToEmpty(result.getString("subtotal_prefilter")));
						fragment.totalPriceView.setText(cost);
						// A new list is assigned before parsing, so lines from an earlier load
						// never mix with this one.
						fragment.shops = new ArrayList();
						//遍历店铺
						try {
							// A JSONException anywhere in a shop ends the whole loop: shops parsed
							// before it stay in the list, the failing shop is never added, and the
							// adapter below is still attached.
							for (int i = 0; i < enableObjects.length(); i++) {
								JSONObject enableObject = enableObjects
										.getJSONObject(i);
								CartShop shopNode = new CartShop();
								// Shop total = each item's subtotal_prefilter_after, added once
								// however many products the item has, plus each adjunct and
								// package subtotal.
								Double amount = 0.0;
								shopNode.setName(CommonUtils.nullToEmpty(enableObject
										.getString("store_name")));
								// Each line keeps its shop's store_id for the delete; a missing
								// store_id throws and stops parsing.
								String storeId = CommonUtils.nullToEmpty(enableObject
										.getString("store_id"));
								// 商品列表
								shopNode.setChildren(new ArrayList());
								JSONArray items = enableObject
										.getJSONArray("items");
								//遍历每件商品或套餐
								for (int j = 0; j < items.length(); j++) {
									JSONObject item = items.getJSONObject(j);
									// product is required on every item; adjunct and package are
									// optional and may be absent or JSON null.
									JSONArray products = item.getJSONArray("product");
									JSONArray adjuncts = null;
									if (!item.isNull("adjunct")) {
										adjuncts = item.getJSONArray("adjunct");
									}
									JSONArray packages = null;
									if (!item.isNull("package")) {
										packages = item.getJSONArray("package");
									}
									//遍历每个product
									for (int k = 0; k < products.length(); k++) {
										JSONObject sub = products.getJSONObject(k);
										Profile profile = new Profile();
										// Product lines also keep the item's
										// subtotal_prefilter_after in the remark field and leave
										// the group and product ids unset, since updateItem and
										// removeItem send those only for adjuncts.
										profile.setMemberZip("product");
										profile.setMemberEmail(CommonUtils.nullToEmpty(sub
												.getString("image")));
										profile.setMemberName(CommonUtils
												.nullToEmpty(sub.getString("goods_id")));
										profile.setMemberMobile(CommonUtils
												.nullToEmpty(sub.getString("name")));
										profile.setMemberSex(CommonUtils.nullToEmpty(sub
												.getString("buy_price")));
										profile.setMemberDistrict(CommonUtils
												.nullToEmpty(sub.getString("quantity")));
										profile.setMemberCompany(CommonUtils
												.nullToEmpty(sub.getString("subtotal")));
										profile.setMemberRemark(CommonUtils.nullToEmpty(item
												.getString("subtotal_prefilter_after")));
										profile.setMemberCreateTime(CommonUtils
												.nullToEmpty(sub.getString("object_type")));
										profile.setMemberLastLogin(CommonUtils
												.nullToEmpty(sub.getString("obj_ident")));
										profile.setMemberFlag(storeId);
										shopNode.getChildren().add(profile);
										// Example: an item with subtotal_prefilter_after "30" and
										// two products adds 30 once, at k == 0, and an adjunct
										// with subtotal "5" adds 5, giving 35.0; an item with an
										// empty product array adds nothing of its own.
										if (k == 0) amount = amount
												+ Double.parseDouble(item
														.getString("subtotal_prefilter_after"));
									}
									//遍历adjunct
									if (adjuncts != null) {
										for (int k = 0; k < adjuncts.length(); k++) {
											JSONObject sub = adjuncts.getJSONObject(k);
											Profile profile = new Profile();
											profile.setMemberZip("adjunct");
											profile.setMemberEmail(CommonUtils
													.nullToEmpty(sub.getString("image")));
											profile.setMemberName(CommonUtils
													.nullToEmpty(sub.getString("goods_id")));
											profile.setMemberMobile(CommonUtils
													.nullToEmpty(sub.getString("name")));
											profile.setMemberSex(CommonUtils
													.nullToEmpty(sub.getString("buy_price")));
											profile.setMemberDistrict(CommonUtils
													.nullToEmpty(sub.getString("quantity")));
											profile.setMemberCompany(CommonUtils
													.nullToEmpty(sub.getString("subtotal")));
											profile.setMemberCreateTime(CommonUtils
													.nullToEmpty(sub.getString("object_type")));
											profile.setMemberLastLogin(CommonUtils
													.nullToEmpty(sub.getString("obj_ident")));
											// Only adjunct lines carry group_id and product_id,
											// which updateItem and removeItem put into the adjunct
											// object.
											profile.setMemberSession(CommonUtils
													.nullToEmpty(sub.getString("group_id")));
											profile.setMemberToken(CommonUtils
													.nullToEmpty(sub.getString("product_id")));
											profile.setMemberFlag(storeId);
											shopNode.getChildren().add(profile);
											amount = amount + Double.parseDouble(sub.getString("subtotal"));
										}
									}
									
									//遍历package
									if (packages != null) {
										for (int k = 0; k < packages.length(); k++) {
											JSONObject sub = packages.getJSONObject(k);
											Profile profile = new Profile();
											// Package lines hold the same fields as products
											// except the remark, and their own subtotal counts
											// toward the shop total.
											profile.setMemberZip("package");
											profile.setMemberEmail(CommonUtils
													.nullToEmpty(sub.getString("image")));
											profile.setMemberName(CommonUtils
													.nullToEmpty(sub.getString("goods_id")));
											profile.setMemberMobile(CommonUtils
													.nullToEmpty(sub.getString("name")));
											profile.setMemberSex(CommonUtils
													.nullToEmpty(sub.getString("buy_price")));
											profile.setMemberDistrict(CommonUtils
													.nullToEmpty(sub.getString("quantity")));
											profile.setMemberCompany(CommonUtils
													.nullToEmpty(sub.getString("subtotal")));
											profile.setMemberCreateTime(CommonUtils
													.nullToEmpty(sub.getString("object_type")));
											profile.setMemberLastLogin(CommonUtils
													.nullToEmpty(sub.getString("obj_ident")));
											profile.setMemberFlag(storeId);
											shopNode.getChildren().add(profile);
											amount = amount + Double.parseDouble(sub.getString("subtotal"));
										}
									}
								}
								// String.valueOf produces Double text, e.g. "35.0", or "0.0" for a
								// shop with no items.
								shopNode.setTotal(String.valueOf(amount));
								fragment.shops.add(shopNode);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The adapter is built again on every load and gets both panels by direct
						// field assignment before it is attached.
						CartAdapter cartAdapter = new CartAdapter(fragment,
								fragment.shops, fragment.imageLoader,
								fragment.displayOptions);
						cartAdapter.deleteLayer = fragment.deletePanel;
						cartAdapter.editLayer = fragment.editPanel;
						fragment.listView.setAdapter(cartAdapter);
						// Hidden only here, after the adapter is attached, so the list shows
						// through.
						fragment.nullView.setVisibility(View.INVISIBLE);
					} else {
						fragment.nullView.setVisibility(View.VISIBLE);
					}
				} else {
					fragment.nullView.setVisibility(View.VISIBLE);
				}
			} else {
				// A false success must still carry msg; without it, getString throws and the outer
				// handler shows the empty view with no toast.
				String message = object.getString("msg");
				UiHelper.showToast(fragment.getActivity(), message);
				fragment.nullView.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			fragment.nullView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure(Throwable error) {
		System.out.println(error);
		// The toast text comes from CommonUtils.empty(), not from the error, unlike the add and
		// delete callbacks.
		UiHelper.showToast(fragment.getActivity(), CommonUtils.empty());
		fragment.nullView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {
	}

}
