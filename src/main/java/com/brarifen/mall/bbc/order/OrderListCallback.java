/*
 * Parses one page of the order list that UserOrderFragment.loadOrders requested and hands the
 * result to the fragment's handler as message code 1. Each order row becomes a Cart holding groups
 * of CartItem records, and the fragment's empty view is updated along the way. A network failure,
 * a false success flag and malformed JSON all end the same way: both progress bars are hidden, and
 * finishLoad stops the list's refresh and load-more animations, with no message sent.
 */
package com.brarifen.mall.bbc.order;

import android.os.Message;
import android.view.View;

import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.Cart;
import com.brarifen.mall.bbc.utils.model.CartItem;
import com.brarifen.mall.bbc.utils.model.CartItemList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取一组订单回调
 */
final class OrderListCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
	private UserOrderFragment fragment;

	OrderListCallback(UserOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onProgress(int bytesWritten, int totalSize) {

	}

	@Override
	public final void onFailure(Throwable error) {
		System.out.println(error);
		UiHelper.showToast(fragment.getActivity(), CommonUtils.empty());

		fragment.loadProgress.setVisibility(View.INVISIBLE);
		fragment.emptyProgress.setVisibility(View.INVISIBLE);

		// 停止下拉的滚动动画
		UserOrderFragment.finishLoad(fragment);
	}

	@Override
	public final void onSuccess(byte[] responseBody) {
		String result = new String(responseBody);
		System.out.println(result);
		try {
			JSONObject data = new JSONObject(result);
			boolean success = data.getBoolean("success");
			System.out.println(":" + success);

			if (success) {
				List<Cart> orders = new ArrayList<Cart>();
				
				// An absent or null result, or a null data array inside it, counts as no orders.
				// The empty view appears only on page 1, and an empty list is still sent below so
				// the handler runs.
				if (data.isNull("result") || data.getJSONObject("result").isNull("data")) {
					if (fragment.page == 1) {
						// 状态显示区域
						fragment.emptyView.setVisibility(View.VISIBLE);
					}
				} else {
					// getString returns the result object as text, which is then parsed again into
					// its own JSONObject.
					JSONObject info = new JSONObject(data.getString("result"));
					JSONArray array = info.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						// Sum of item quantities across all groups of this order. It is stored
						// with setGoodsCount.
						int totalQuantity=0;//再算一次商品总数 
						JSONObject row = array.getJSONObject(i);

						Cart record = new Cart();
						record.setOrderId(row.getString("order_id"));
						record.setTotalAmount(row.getString("total_amount"));
						record.setDiscountValue(row.getString("discount_value"));
						// These values are read and discarded, but getString still throws
						// JSONException when a key is absent. That sends the whole response to the
						// catch block.
						row.getString("cur_amount");
						row.getString("member_id");
						row.getString("source");
						record.setStoreId(row.getString("store_id"));
						record.setStoreName(row.getString("store_name"));
						// 订单状态
						record.setOrderStatus(row.getString("order_status"));
						// Only pay_app_id is kept from payinfo; PayResultReceiver later picks the
						// payment route from it.
						JSONObject payinfo = row.getJSONObject("payinfo");
						// 支付方式
						record.setPayAppId(payinfo.getString("pay_app_id"));

						JSONArray groups = row.getJSONArray("order_objects");
						record.setCartItems(new ArrayList<CartItemList>());
						for (int k = 0; k < groups.length(); k++) {
							CartItemList recordGroup = record.newCartItemList();
							recordGroup.setItems(new ArrayList<CartItem>());
							JSONObject group = groups.getJSONObject(k);
							JSONArray items = group
									.getJSONArray("order_items");
							for (int m = 0; m < items.length(); m++) {
								CartItem recordItem = record.newCartItem();
								JSONObject item = items.getJSONObject(m);
								JSONObject product = item
										.getJSONObject("products");

								// Every item counts toward the total, including items not kept
								// below. Example: a product with quantity 2 and an item of another
								// type with quantity 1 give a goods count of 3, but a group
								// holding one item.
								totalQuantity+=Integer.parseInt(item.getString("quantity"));
								
								recordItem.setName(item.getString("name"));
								recordItem.setPrice(item.getString("price"));
								recordItem.setAmount(item
										.getString("amount"));
								recordItem.setItemQuantity(item
										.getString("quantity"));
								recordItem.setItemType(item
										.getString("item_type"));
								product.getString("product_id");
								recordItem.setGoodsId(product
										.getString("goods_id"));
								recordItem.setImage(product
										.getString("image_default_id"));
								if (product.isNull("spec_info")) {
									recordItem.setItemSpec("");
								} else {
									recordItem.setItemSpec(product
											.getString("spec_info"));
								}

								// Only items whose item_type is product are kept. A group with no
								// such items is still added, with an empty item list.
								if ("product".equals(recordItem.getItemType())) {
									recordGroup.getItems().add(recordItem);
								}
							}

							record.getCartItems().add(recordGroup);
						}

						record.setGoodsCount(String.valueOf(totalQuantity));
						orders.add(record);
						// Each parsed order hides the empty view, and a later empty page does not
						// show it again here.
						fragment.emptyView.setVisibility(View.INVISIBLE);
					}
				}

				// The list, possibly empty, goes to the fragment's handler as code 1. On this path
				// the progress bars are left as they are.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = orders;
				fragment.handler.sendMessage(msg);
			} else {
				// A false success flag shows the server's msg text and ends loading without
				// sending a message.
				String message = data.getString("msg");
				UiHelper.showToast(fragment.getActivity(), message);

				fragment.loadProgress.setVisibility(View.INVISIBLE);
				fragment.emptyProgress.setVisibility(View.INVISIBLE);

				// 停止下拉的滚动动画
				UserOrderFragment.finishLoad(fragment);
			}
		} catch (JSONException e) {
			fragment.loadProgress.setVisibility(View.INVISIBLE);
			fragment.emptyProgress.setVisibility(View.INVISIBLE);

			// 停止下拉的滚动动画
			UserOrderFragment.finishLoad(fragment);

			e.printStackTrace();
		}
	}

	@Override
	public final void onFinish() {

	}
}
