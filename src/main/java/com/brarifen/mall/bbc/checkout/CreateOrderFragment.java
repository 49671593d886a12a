/*
 * Runs an order-confirmation screen. It fills one shared Order either from fast-buy JSON passed in
 * the arguments or from a checkout request whose callback gets this fragment. The parse methods
 * turn the server JSON into address, payment, money-format, total and per-store slip data in that
 * Order. The header views and the CheckoutAdapter display that data. The static methods take the
 * fragment explicitly and read its package-private fields to post coupon, total, pickup-store and
 * create-order requests. Shipping choices go out through the shippingIds and isProtect arrays,
 * which are rebuilt before each total or coupon request.
 */
package com.brarifen.mall.bbc.checkout;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.ActivityEventListener;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.adapter.CheckoutAdapter;
import com.brarifen.mall.bbc.utils.model.CartSlip;
import com.brarifen.mall.bbc.utils.model.Order;
import com.brarifen.mall.bbc.utils.model.OrderDetail;
import com.brarifen.mall.bbc.utils.model.OrderRemark;
import com.brarifen.mall.bbc.utils.model.Profile;
import com.brarifen.mall.bbc.utils.model.ShippingAddress;
import com.brarifen.mall.bbc.utils.model.ShippingOption;
import com.brarifen.mall.bbc.utils.model.ShopItem;
import com.brarifen.mall.bbc.utils.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CreateOrderFragment extends android.support.v4.app.Fragment {
	
	private TextView nameView;
	private TextView phoneView;
	private TextView addressView;
	private TextView zipView;
	private ListView itemList;
	private TextView costView;
	private Button payButton;
	
	/**
	 * Read from the "ordertype" argument; onCreateView compares it with "fastbuy" without a null
	 * check, so that argument must be present.
	 */
	String orderType;
	/**
	 * Optional "checkoutstatus" argument, sent as "status" on every request except the
	 * pickup-store lookup; "fastbuy" also lets checkoutType be sent on loads and total requests.
	 */
	String checkoutStatus;
	String checkoutType;
	private JSONObject fastBuyInfo;
	/**
	 * Index into the Order's shops that applyCouponResult writes the returned coupon to; reset to
	 * 0 on each onCreateView.
	 */
	int selectedShopIndex;
	RelativeLayout shipLayout;
	RelativeLayout storeLayout;
	RelativeLayout successLayout;
	ProgressBar loadProgress;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	
	/**
	 * Single Order shared with the adapter; the parse methods clear and refill its lists in place
	 * instead of replacing the object, so the adapter keeps seeing current data.
	 */
	Order checkoutCart;
	List<View> adapterItems = new ArrayList();
	ArrayList<ShopItem> pickupStores;
	
	/**
	 * Shipping ids sent as a JSON array string in total and coupon requests; buildShipLists and
	 * the fast-buy path replace both arrays rather than appending to old ones.
	 */
	JSONArray shippingIds;
	JSONArray isProtect;
	/**
	 * Tax and points flags sent with total and coupon requests; onCreateView sets them to "0", ""
	 * and "0".
	 */
	String isTax;
	String taxCompany;
	String disPoint;
	int selectedSlipIndex;
	private CheckoutAdapter adapter;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it receives the six checkout
	 * actions for the whole life of the fragment.
	 */
	private BroadcastReceiver checkoutReceiver = new CheckoutReceiver(this);
	
	/**
	 * Handed to MainActivity while this fragment is visible and withdrawn when it is hidden or
	 * destroyed.
	 */
	private ActivityEventListener eventListener = new CheckoutEventHandler(this);

	/**
	 * Starts the normal checkout load; the posted CheckoutLoadCallback gets this fragment to apply
	 * the response.
	 */
	final void loadCheckout() {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setTimeout(TimeoutConstants.timeoutMillis);
		
		String picSize = CommonUtils.getPatternValue(AppState.imageSize);
		
		RequestParams requestParams = new RequestParams();
		requestParams.put("session", AppState.session);
		requestParams.put("picSize", picSize);
		// "type" is only added for fast-buy status, so a checkout type given with any other status
		// is left out of the load request.
		if (this.checkoutStatus != null) {
			requestParams.put("status", this.checkoutStatus);
			if (this.checkoutStatus.equals("fastbuy") && this.checkoutType != null) {
				requestParams.put("type", this.checkoutType);
			}
		}
		// addr_id is only sent once the Order's address has an id, for example after a "delivery"
		// object was parsed, so the server can price against that address.
		if (this.checkoutCart.getShippingAddress().getAddrId() != null) {
			requestParams.put("addr_id", this.checkoutCart.getShippingAddress().getAddrId());
		}
		
		httpClient.post(ApiConstants.buildUrl(ApiConstants.checkoutMethod), 
				requestParams, new CheckoutLoadCallback(this));
	}
	
	/**
	 * Copies the Order's address, total and no-shipping flag into the header and footer views,
	 * then tells the adapter to redraw from the same Order.
	 */
	final void refreshViews() {
		this.addressView.setText(this.checkoutCart.getShippingAddress().getShipAddrArea() 
				+ this.checkoutCart.getShippingAddress().getShipAddr());
		this.nameView.setText(this.checkoutCart.getShippingAddress().getShipName());
		this.phoneView.setText(this.checkoutCart.getShippingAddress().getShipMobile());
		this.zipView.setText(this.checkoutCart.getShippingAddress().getShipZip());
		// The total comes from getOrderStatus, which parseOrderDetail fills from "total_amount",
		// formatted with a yuan sign in front.
		this.costView.setText("￥" + CommonUtils.formatPrice(this.checkoutCart.getOrderStatus()));
		
		// Boolean.valueOf is true only for "true" in any letter case, so "true" hides the pay
		// button while "false", "" or null show it.
		if (!Boolean.valueOf(this.checkoutCart.getOrderTime())) {
			this.payButton.setVisibility(View.VISIBLE);
		} else {
			this.payButton.setVisibility(View.INVISIBLE);
		}
		
		this.adapter.notifyDataSetChanged();
	}
	
	/**
	 * Collects the checked shipping id and the protected shipping ids of every slip into fresh
	 * arrays for requestTotal and applyCoupon.
	 */
	final void buildShipLists() {
		this.shippingIds = new JSONArray();
		this.isProtect = new JSONArray();
		
		for (int i = 0; i < this.checkoutCart.getShops().size(); i++) {
			ArrayList slips = this.checkoutCart.getShops().get(i).getSlips();
			for (int j = 0; j < slips.size(); j++) {
				ShippingOption defaultShipping = ((CartSlip) slips.get(j)).getShipping();

				// A slip with no shipping object ends the scan of the remaining slips in that
				// shop; the next shop is still scanned.
				if (defaultShipping == null) {
					break;
				}
				
				// Only an option marked "1" is sent as chosen, so a slip whose option is unchecked
				// adds no id to shippingIds.
				if ("1".equals(defaultShipping.getChecked())) {
					this.shippingIds.put(defaultShipping.getShippingId());
				}
				
				if ("1".equals(defaultShipping.getProtect())) {
					this.isProtect.put(defaultShipping.getShippingId());
				}
			}
		}
	}
	
	/**
	 * Builds the checkout from the fast-buy JSON given in the arguments instead of a network call,
	 * in the same field order as updateCheckout, then hides the progress bar on success or on a
	 * JSON error.
	 */
	final void loadFastBuy() {
		try {
			JSONObject result = this.fastBuyInfo.getJSONObject("result");
			if (result.length() > 0 && !result.equals(null)) {
				if (!result.isNull("delivery")) {
					parseAddress(result.getJSONObject("delivery"));
				}
				
				// The md5_cart_info value is kept in the Order's id field and sent back as
				// "md5_cart_info" by coupon and submit requests.
				String cartInfo = CommonUtils.nullToEmpty(result.getString("md5_cart_info"));
				this.checkoutCart.setOrderId(cartInfo);
				// Cleared first because parsePayInfo appends to the goods list; without it a
				// reload would repeat every payment method.
				this.checkoutCart.getGoods().clear();
				
				parsePayInfo(result.getJSONArray("pay_info"));
				parseMoneyFormat(result.getJSONObject("money_format"));
				parseOrderDetail(result.getJSONObject("order_detail"));
				parseOrderItems(result.getJSONArray("order_items"));
				
				// Views are refreshed before the default shipping lists are built, since
				// refreshViews does not read those arrays.
				refreshViews();
				
				// When no_shipping is not "true", every shipping option of every slip is added,
				// not only the checked one. Two slips with options "5" and "7" give [5,7], plus
				// any marked protect "1" in isProtect.
				if (!Boolean.valueOf(CommonUtils.nullToEmpty(this.checkoutCart.getOrderTime()))) {
					// 生成默认的配送方式
					this.shippingIds = new JSONArray();
					this.isProtect = new JSONArray();
					
					for (int i = 0; i < this.checkoutCart.getShops().size(); i++) {
						ArrayList slips = this.checkoutCart.getShops().get(i).getSlips();
						for (int j = 0; j < slips.size(); j++) {
							ArrayList shippingList = ((CartSlip) slips.get(j)).getShipOptions();
	
							for (int k = 0; k < shippingList.size(); k++) {
								ShippingOption shipping = (ShippingOption) shippingList.get(k);
								
								this.shippingIds.put(shipping.getShippingId());
								if ("1".equals(shipping.getProtect())) {
									this.isProtect.put(shipping.getShippingId());
								}
							}
						}
					}
				}
			}
			
			loadProgress.setVisibility(View.INVISIBLE);
		} catch (JSONException e) {
			loadProgress.setVisibility(View.INVISIBLE);
			e.printStackTrace();
		}
	}
	
	/**
	 * Turns each payment method into an OrderDetail appended to the Order's goods, with the
	 * payment id in the price field and the name in the name field.
	 */
	private void parsePayInfo(JSONArray payList) {
		try {
			ArrayList items = this.checkoutCart.getGoods();
			
			for (int i = 0; i < payList.length(); i++) {
				OrderDetail orderDetail = new OrderDetail(this.checkoutCart);
				JSONObject payItem = payList.getJSONObject(i);
				
				orderDetail.setProductPrice(CommonUtils.nullToEmpty(payItem.getString("payment_id")));
				orderDetail.setProductName(CommonUtils.nullToEmpty(payItem.getString("payment_name")));
				
				CommonUtils.nullToEmpty(payItem.getString("payout_type"));
				
				// The payment whose id is "malipay" gets quantity "1" and becomes the Order's
				// detail, which submitOrder later sends as pay_app_id; every other method gets
				// "0".
				if ("malipay".equals(orderDetail.getProductPrice())) {
					orderDetail.setQuantity("1");
					this.checkoutCart.setDetail(orderDetail);
				} else {
					orderDetail.setQuantity("0");
				}
				
				items.add(orderDetail);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Overwrites the Order's existing address fields in place; an empty delivery object leaves the
	 * old address untouched.
	 */
	private void parseAddress(JSONObject delivery) {
		if (delivery.length() > 0) {
			ShippingAddress address = this.checkoutCart.getShippingAddress();
			// A missing key throws on getString and stops the copy, so fields before it keep their
			// new values and later ones keep their old values.
			try {
				address.setAddrId(CommonUtils.nullToEmpty(delivery.getString("addr_id")));
				address.setAreaId(CommonUtils.nullToEmpty(delivery.getString("area_id")));
				address.setMemberId(CommonUtils.nullToEmpty(delivery.getString("member_id")));
				address.setShipAddr(CommonUtils.nullToEmpty(delivery.getString("ship_addr")));
				address.setShipAddrArea(CommonUtils.nullToEmpty(delivery.getString("ship_addr_area")));
				address.setShipArea(CommonUtils.nullToEmpty(delivery.getString("ship_area")));
				address.setShipMobile(CommonUtils.nullToEmpty(delivery.getString("ship_mobile")));
				address.setShipName(CommonUtils.nullToEmpty(delivery.getString("ship_name")));
				address.setShipZip(CommonUtils.nullToEmpty(delivery.getString("ship_zip")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Rebuilds the shop list: each store holds slips, each slip holds its shipping options and
	 * item rows, and each slip's subtotal is summed from its rows.
	 */
	private void parseOrderItems(JSONArray orderItems) {
		try {
			ArrayList storeItems = this.checkoutCart.getShops();
			storeItems.clear();
			
			for (int i = 0; i < orderItems.length(); i++) {
				ShopItem storeItem = new ShopItem();
				JSONObject orderItem = orderItems.getJSONObject(i);
				
				storeItem.setCoupon(CommonUtils.nullToEmpty(orderItem.getString("coupon")));
				storeItem.setGoodsCount(CommonUtils.nullToEmpty(orderItem.getString("goods_count")));
				CommonUtils.nullToEmpty(orderItem.getString("goods_preferential"));
				storeItem.setStoreId(CommonUtils.nullToEmpty(orderItem.getString("store_id")));
				storeItem.setStoreName(CommonUtils.nullToEmpty(orderItem.getString("store_name")));
				CommonUtils.nullToEmpty(orderItem.getString("store_slip_subtotal"));
				
				JSONArray slips = orderItem.getJSONArray("slips");
				ArrayList slipList = storeItem.getSlips();
				
				for (int j = 0; j < slips.length(); j++) {
					JSONObject slipItem = slips.getJSONObject(j);
					CartSlip slip = new CartSlip();
					slip.setSlipId(CommonUtils.nullToEmpty(slipItem.getString("slip_id")));
					
					JSONArray optionArr = slipItem.getJSONArray("shipping");
					ArrayList optionList = slip.getShipOptions();
					// Options are added in server order, so the adapter's option positions match k
					// here.
					if (optionArr.length() > 0) {
						for (int k = 0; k < optionArr.length(); k++) {
							ShippingOption option = new ShippingOption(slip);
							JSONObject optionItem = optionArr.getJSONObject(k);
							
							option.setShippingId(CommonUtils.nullToEmpty(optionItem.getString("dt_id")));
							option.setShippingName(CommonUtils.nullToEmpty(optionItem.getString("dt_name")));
							CommonUtils.nullToEmpty(optionItem.getString("store_id"));
							option.setProtect(CommonUtils.nullToEmpty(optionItem.getString("protect")));
							
							CommonUtils.nullToEmpty(optionItem.getString("protect_money"));
							CommonUtils.nullToEmpty(optionItem.getString("protect_text"));
							
							option.setMoney(CommonUtils.nullToEmpty(optionItem.getString("money")));
							option.setDefaultType(CommonUtils.nullToEmpty(optionItem.getString("default_type")));
							option.setSelf(CommonUtils.nullToEmpty(optionItem.getString("is_self")));
							
							// Boolean.parseBoolean accepts only "true" in any case; when several
							// options say "true", the last one stays the slip's selected index and
							// option because each match overwrites the one before.
							if (Boolean.parseBoolean(option.getDefaultType())) {
								option.setChecked("1");
								
								slip.setSelectedIndex(k);
								slip.setSelectedOption(option);
							} else {
								option.setChecked("0");
							}
							
							optionList.add(option);
						}
					}
					
					// Running sum of buy_price times quantity over this slip's product, adjunct
					// and package rows.
					Double slipTotal = 0.0;
					
					JSONArray items = slipItem.getJSONArray("items");
					ArrayList slipItems = slip.getItems();
					for (int k = 0; k < items.length(); k++) {
						JSONObject item = items.getJSONObject(k);
						JSONArray products = item.getJSONArray("product");
						// adjunct and package are optional per item and stay null when absent or
						// JSON null; product is required and its absence throws.
						JSONArray adjuncts = null;
						if (!item.isNull("adjunct")) {
							adjuncts = item.getJSONArray("adjunct");
						}
						JSONArray packages = null;
						if (!item.isNull("package")) {
							packages = item.getJSONArray("package");
						}
						
						// Each row is stored as a Profile whose fields hold the row data, with
						// setMemberZip tagging the kind ("product", "adjunct" or "package") for
						// the adapter.
						for (int p = 0; p < products.length(); p++) {
							JSONObject product = products.getJSONObject(p);
							Profile profile = new Profile();
							profile.setMemberZip("product");
							profile.setMemberEmail(CommonUtils.nullToEmpty(product.getString("image")));
							profile.setMemberName(CommonUtils.nullToEmpty(product.getString("goods_id")));
							profile.setMemberMobile(CommonUtils.nullToEmpty(product.getString("name")));
							profile.setMemberSex(CommonUtils.nullToEmpty(product.getString("buy_price")));
							profile.setMemberDistrict(CommonUtils.nullToEmpty(product.getString("quantity")));
							// Line total as text, for example buy_price "12.5" and quantity "2"
							// give "25.0"; a non-numeric price makes Double.parseDouble throw
							// NumberFormatException, which this method's JSONException handler
							// does not catch.
							profile.setMemberCompany(CommonUtils.nullToEmpty(String.valueOf(Double.parseDouble(product.getString("buy_price")) * Double.parseDouble(product.getString("quantity")))));
							profile.setMemberCreateTime(CommonUtils.nullToEmpty(product.getString("object_type")));
							profile.setMemberLastLogin(CommonUtils.nullToEmpty(product.getString("obj_ident")));
							slipItems.add(profile);
							
							slipTotal = slipTotal + Double.parseDouble(product.getString("buy_price"))
									* Double.parseDouble(product.getString("quantity"));
						}
						if (adjuncts != null) {
							for (int p = 0; p < adjuncts.length(); p++) {
								JSONObject adjunct = adjuncts.getJSONObject(p);
								Profile profile = new Profile();
								profile.setMemberZip("adjunct");
								profile.setMemberEmail(CommonUtils.nullToEmpty(adjunct.getString("image")));
								profile.setMemberName(CommonUtils.nullToEmpty(adjunct.getString("goods_id")));
								profile.setMemberMobile(CommonUtils.nullToEmpty(adjunct.getString("name")));
								profile.setMemberSex(CommonUtils.nullToEmpty(adjunct.getString("buy_price")));
								profile.setMemberDistrict(CommonUtils.nullToEmpty(adjunct.getString("quantity")));
								profile.setMemberCompany(CommonUtils.nullToEmpty(String.valueOf(Double.parseDouble(adjunct.getString("buy_price")) * Double.parseDouble(adjunct.getString("quantity")))));
								profile.setMemberCreateTime(CommonUtils.nullToEmpty(adjunct.getString("object_type")));
								profile.setMemberLastLogin(CommonUtils.nullToEmpty(adjunct.getString("obj_ident")));
								
								// Only adjunct rows also carry group_id and product_id.
								profile.setMemberSession(CommonUtils.nullToEmpty(adjunct.getString("group_id")));
								profile.setMemberToken(CommonUtils.nullToEmpty(adjunct.getString("product_id")));
								slipItems.add(profile);
								
								slipTotal = slipTotal + Double.parseDouble(adjunct.getString("buy_price"))
										* Double.parseDouble(adjunct.getString("quantity"));
							}
						}
						if (packages != null) {
							for (int p = 0; p < packages.length(); p++) {
								JSONObject pack = packages.getJSONObject(p);
								Profile profile = new Profile();
								profile.setMemberZip("package");
								profile.setMemberEmail(CommonUtils.nullToEmpty(pack.getString("image")));
								profile.setMemberName(CommonUtils.nullToEmpty(pack.getString("goods_id")));
								profile.setMemberMobile(CommonUtils.nullToEmpty(pack.getString("name")));
								profile.setMemberSex(CommonUtils.nullToEmpty(pack.getString("buy_price")));
								profile.setMemberDistrict(CommonUtils.nullToEmpty(pack.getString("quantity")));
								profile.setMemberCompany(CommonUtils.nullToEmpty(String.valueOf(Double.parseDouble(pack.getString("buy_price")) * Double.parseDouble(pack.getString("quantity")))));
								profile.setMemberCreateTime(CommonUtils.nullToEmpty(pack.getString("object_type")));
								profile.setMemberLastLogin(CommonUtils.nullToEmpty(pack.getString("obj_ident")));
								slipItems.add(profile);
								
								slipTotal = slipTotal + Double.parseDouble(pack.getString("buy_price"))
										* Double.parseDouble(pack.getString("quantity"));
							}
						}
					}
					
					// String.valueOf on the Double gives text such as "25.0", or "0.0" for a slip
					// with no rows.
					slip.setSubtotal(String.valueOf(slipTotal));
					slipList.add(slip);
				}
				
				// A store is appended only after all its slips parse; a JSON error in a later
				// store leaves the earlier stores in the list.
				storeItems.add(storeItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only cur_code is kept, in the Order's remark text, and submitOrder sends it as the payment
	 * currency; the other keys are read but not stored.
	 */
	private void parseMoneyFormat(JSONObject moneyFormat) {
		OrderRemark remark = this.checkoutCart.getRemark();
		try {
			if (!moneyFormat.isNull("cur_code")) {
				remark.setText(CommonUtils.nullToEmpty(moneyFormat.getString("cur_code")));
			}
			
			CommonUtils.nullToEmpty(moneyFormat.getString("decimals"));
			CommonUtils.nullToEmpty(moneyFormat.getString("dec_point"));
			CommonUtils.nullToEmpty(moneyFormat.getString("thousands_sep"));
			CommonUtils.nullToEmpty(moneyFormat.getString("fonttend_decimal_type"));
			CommonUtils.nullToEmpty(moneyFormat.getString("fonttend_decimal_remain"));
			CommonUtils.nullToEmpty(moneyFormat.getString("sign"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores total_amount through setOrderStatus and no_shipping through setOrderTime, the two
	 * values refreshViews shows.
	 */
	private void parseOrderDetail(JSONObject orderDetail) {
		try {
			this.checkoutCart.setOrderStatus(CommonUtils.nullToEmpty(orderDetail.getString("total_amount")));
			this.checkoutCart.setOrderTime(CommonUtils.nullToEmpty(orderDetail.getString("no_shipping")));
			
			CommonUtils.nullToEmpty(orderDetail.getString("totalGainScore"));
			CommonUtils.nullToEmpty(orderDetail.getString("real_usage_point"));
			CommonUtils.nullToEmpty(orderDetail.getString("discount_rate"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks the server to apply a coupon to one store. buildShipLists runs first so the price is
	 * computed with the slips' currently checked shipping.
	 */
	static void applyCoupon(CreateOrderFragment fragment, String couponCode, String storeId) {
		fragment.buildShipLists();
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setTimeout(TimeoutConstants.timeoutMillis);
		
		String picSize = CommonUtils.getPatternValue(AppState.imageSize);
		
		RequestParams requestParams = new RequestParams();
		requestParams.put("session", AppState.session);
		requestParams.put("picSize", picSize);
		if (fragment.checkoutStatus != null) {
			requestParams.put("status", fragment.checkoutStatus);
		}
		// The check is on addr_id but the value sent is area_id.
		if (fragment.checkoutCart.getShippingAddress().getAddrId() != null) {
			requestParams.put("area_id", fragment.checkoutCart.getShippingAddress().getAreaId());
		}
		// The coupon code travels in "goods_id" with type "coupon".
		requestParams.put("type", "coupon");
		requestParams.put("goods_id", couponCode);
		requestParams.put("md5_cart_info", fragment.checkoutCart.getOrderId());
		
		Map products = new HashMap();
		products.put("store_id", storeId);
		// The checkout type goes inside the products JSON only for "spike", "group" or "score",
		// and only when a status was given.
		if (fragment.checkoutStatus != null && fragment.checkoutType != null
				&& (fragment.checkoutType.equals("spike") || fragment.checkoutType.equals("group")
						|| fragment.checkoutType.equals("score"))) {
			products.put("type", fragment.checkoutType);
		}
		requestParams.put("products", CommonUtils.mapToJson(products));
		requestParams.put("shipping_id", fragment.shippingIds.toString());
		requestParams.put("is_protect", fragment.isProtect.toString());
		requestParams.put("is_tax", fragment.isTax);
		requestParams.put("tax_company", fragment.taxCompany);
		requestParams.put("dis_point", fragment.disPoint);
		
		httpClient.post(ApiConstants.buildUrl(ApiConstants.couponMethod), 
				requestParams, new CouponCallback(fragment));
	}
	
	/**
	 * Applies a full checkout response to the fragment: cart key, address, payments, currency,
	 * totals and stores, then redraws.
	 */
	static void updateCheckout(CreateOrderFragment fragment, JSONObject result) {
		try {
			fragment.checkoutCart.setOrderId(CommonUtils.nullToEmpty(result.getString("md5_cart_info")));
			if (!result.isNull("delivery")) {
				fragment.parseAddress(result.getJSONObject("delivery"));
			}
			// Goods are cleared before parsePayInfo appends, for the same reason as in
			// loadFastBuy.
			fragment.checkoutCart.getGoods().clear();
			
			fragment.parsePayInfo(result.getJSONArray("pay_info"));
			fragment.parseMoneyFormat(result.getJSONObject("money_format"));
			fragment.parseOrderDetail(result.getJSONObject("order_detail"));
			fragment.checkoutCart.getShops().clear();
			fragment.parseOrderItems(result.getJSONArray("order_items"));
			
			fragment.refreshViews();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the coupon returned for the store at selectedShopIndex and the new cart key; the
	 * other fields and the views are left for later calls.
	 */
	static void applyCouponResult(CreateOrderFragment fragment, JSONObject result) {
		try {
			String coupon = result.getString("coupon");
			// Read only so that a missing "economize" key fails before any field is changed.
			result.getString("economize");
			String cartInfo = result.getString("md5_cart_info");
			fragment.checkoutCart.setOrderId(cartInfo);
			fragment.checkoutCart.getShops().get(fragment.selectedShopIndex).setCoupon(coupon);
		} catch (JSONException e) {
			// Only the error path hides the progress bar here.
			fragment.loadProgress.setVisibility(View.INVISIBLE);
			e.printStackTrace();
		}
	}
	
	static void updateMoneyFormat(CreateOrderFragment fragment, JSONObject moneyFormat) {
		fragment.parseMoneyFormat(moneyFormat);
	}
	
	/**
	 * Requests a new total after a shipping, protection, tax or points change, with the same
	 * status and type rules as loadCheckout and fresh shipping lists.
	 */
	static void requestTotal(CreateOrderFragment fragment) {
		fragment.buildShipLists();
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setTimeout(TimeoutConstants.timeoutMillis);
		
		String picSize = CommonUtils.getPatternValue(AppState.imageSize);
		
		RequestParams requestParams = new RequestParams();
		requestParams.put("session", AppState.session);
		requestParams.put("picSize", picSize);
		if (fragment.checkoutStatus != null) {
			requestParams.put("status", fragment.checkoutStatus);
			if (fragment.checkoutStatus.equals("fastbuy") && fragment.checkoutType != null) {
				requestParams.put("type", fragment.checkoutType);
			}
		}
		// Sends area_id, guarded by the presence of an address id, like applyCoupon.
		if (fragment.checkoutCart.getShippingAddress().getAddrId() != null) {
			requestParams.put("area_id", fragment.checkoutCart.getShippingAddress().getAreaId());
		}
		requestParams.put("shipping_id", fragment.shippingIds.toString());
		requestParams.put("is_protect", fragment.isProtect.toString());
		requestParams.put("is_tax", fragment.isTax);
		requestParams.put("tax_company", fragment.taxCompany);
		requestParams.put("dis_point", fragment.disPoint);
		
		httpClient.post(ApiConstants.buildUrl(ApiConstants.totalMethod), 
				requestParams, new ShippingCallback(fragment));
	}
	
	static void updateOrderDetail(CreateOrderFragment fragment, JSONObject orderDetail) {
		fragment.parseOrderDetail(orderDetail);
	}
	
	/**
	 * Looks up pickup stores for the current address area; this request sends only area_id,
	 * without session or picture size.
	 */
	static void requestPickupStores(CreateOrderFragment fragment) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setTimeout(TimeoutConstants.timeoutMillis);
		
		RequestParams requestParams = new RequestParams();
		requestParams.put("area_id", fragment.checkoutCart.getShippingAddress().getAreaId());
		
		httpClient.post(ApiConstants.buildUrl(ApiConstants.areaMethod), 
				requestParams, new PickupStoresCallback(fragment));
	}
	
	/**
	 * Posts the final order. It needs the cart key from the latest response, a selected payment
	 * detail, and a shipping object on every slip.
	 */
	static void submitOrder(CreateOrderFragment fragment) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setTimeout(TimeoutConstants.timeoutMillis);
		
		String picSize = CommonUtils.getPatternValue(AppState.imageSize);
		
		RequestParams requestParams = new RequestParams();
		requestParams.put("session", AppState.session);
		requestParams.put("picSize", picSize);
		if (fragment.checkoutStatus != null) {
			requestParams.put("status", fragment.checkoutStatus);
			// Unlike the load and total requests, the type is sent for any status.
			if (fragment.checkoutType != null) {
				requestParams.put("type", fragment.checkoutType);
			}
		}
		requestParams.put("md5_cart_info", fragment.checkoutCart.getOrderId());
		// The address is sent as its toString text.
		requestParams.put("delivery", fragment.checkoutCart.getShippingAddress().toString());
		Log.v("delivery", fragment.checkoutCart.getShippingAddress().toString());
		
		Map payment = new HashMap();
		payment.put("currency", fragment.checkoutCart.getRemark().getText());
		payment.put("pay_app_id", fragment.checkoutCart.getDetail().getProductPrice());
		payment.put("dis_point", fragment.disPoint);
		// Tax is always sent as "false" with an empty company here, whatever isTax and taxCompany
		// hold.
		payment.put("is_tax", "false");
		payment.put("tax_company", "");
		requestParams.put("payment", CommonUtils.mapToJson(payment));
		
		// store id -> (slip id -> shipping choice)
		Map shipping = new HashMap();
		for (int i = 0; i < fragment.checkoutCart.getShops().size(); i++) {
			ShopItem storeItem = fragment.checkoutCart.getShops().get(i);
			String storeId = storeItem.getStoreId();
			Map storeShipping = new HashMap();
			ArrayList slips = storeItem.getSlips();
			for (int j = 0; j < slips.size(); j++) {
				CartSlip slip = (CartSlip) slips.get(j);
				Map slipShipping = new HashMap();
				if ("1".equals(slip.getShipping().getShipType())) {
					slipShipping.put("shop_id", slip.getShipping().getStoreId());
				}
				slipShipping.put("shipping_id", slip.getShipping().getShippingId());
				slipShipping.put("memo", slip.getMemo());
				// Slip ids are map keys, so two slips with the same id in one store keep only the
				// later entry; the same holds for store ids in the outer map.
				storeShipping.put(slip.getSlipId(), slipShipping);
			}
			shipping.put(storeId, storeShipping);
		}
		requestParams.put("shipping", CommonUtils.deeplyNestedMapToJson(shipping));
		
		httpClient.post(ApiConstants.buildUrl(ApiConstants.createOrderMethod), 
				requestParams, new SubmitCallback(fragment));
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Sets up the state and views, then starts loading. The adapter is built after
		// checkoutCart so both use the same Order, and the load starts last because its result
		// redraws views that must already exist.
		super.onCreate(savedInstanceState);
		
		((MainActivity) getActivity()).setCurrentFragment(this.eventListener);
		View view = inflater.inflate(R.layout.checkout, container, false);
		
		this.selectedShopIndex = 0;
		this.isTax = "0";
		this.taxCompany = "";
		this.disPoint = "0";
		
		// getArguments must be non-null here; each key is optional apart from "ordertype", which
		// is used below.
		if (getArguments().containsKey("ordertype")) {
			this.orderType = getArguments().getString("ordertype");
		}
		if (getArguments().containsKey("checkoutstatus")) {
			this.checkoutStatus = getArguments().getString("checkoutstatus");
		}
		if (getArguments().containsKey("checkouttype")) {
			this.checkoutType = getArguments().getString("checkouttype");
		}

		// A fast-buy string that fails to parse leaves fastBuyInfo null; missing args give an
		// empty object.
		if (getArguments().containsKey("fastbuyinfodic")) {
			try {
				this.fastBuyInfo = new JSONObject(getArguments().getString("fastbuyinfodic"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			this.fastBuyInfo = new JSONObject();
		}
		
		TitleView titleView = (TitleView) view.findViewById(R.id.rl_toptitle);
		titleView.setTitleBar("确认订单", "back", "refresh", "");
		titleView.leftButton.setOnClickListener(new BackClickListener(this));
		titleView.rightButton.setOnClickListener(new RefreshClickListener(this));
		
		this.imageLoader = ImageLoader.getInstance();
		this.imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisc(true).build();
		
		this.itemList = (ListView) view.findViewById(R.id.ls);
		View checkoutHead = LayoutInflater.from(getActivity()).inflate(R.layout.checkout_head, null);
		// The address header is part of the list, so its views scroll with the items and are
		// looked up in checkoutHead, not in view.
		this.itemList.addHeaderView(checkoutHead);
		
		RelativeLayout addressLayout = (RelativeLayout) checkoutHead.findViewById(R.id.rl_address);
		addressLayout.setOnClickListener(new AddressClickListener(this));
		
		this.nameView = (TextView) checkoutHead.findViewById(R.id.user_name);
		this.phoneView = (TextView) checkoutHead.findViewById(R.id.phone);
		this.addressView = (TextView) checkoutHead.findViewById(R.id.address);
		this.zipView = (TextView) checkoutHead.findViewById(R.id.zip);
		this.costView = (TextView) view.findViewById(R.id.cost);
		
		this.payButton = (Button) view.findViewById(R.id.pay);
		this.payButton.setOnClickListener(new PayClickListener(this));
		this.checkoutCart = new Order();
		
		this.adapter = new CheckoutAdapter(this,
				this.checkoutCart, this.imageLoader, this.imageOptions, this.adapterItems);
		this.itemList.setAdapter(this.adapter);
		
		// The ship and store pickers are overlays in this layout that reuse one list id, so each
		// is searched inside its own container.
		this.shipLayout = (RelativeLayout) view.findViewById(R.id.view_selectship);
		((TextView) this.shipLayout.findViewById(R.id.dialog_title)).setText("选择配送方式");
		((ListView) this.shipLayout.findViewById(R.id.ls)).setOnItemClickListener(new ShipItemClickListener(this));
		
		this.storeLayout = (RelativeLayout) view.findViewById(R.id.view_selectstore);
		((TextView) this.storeLayout.findViewById(R.id.dialog_title)).setText("选择门店");
		((ListView) this.storeLayout.findViewById(R.id.ls)).setOnItemClickListener(new StoreItemClickListener(this));
		
		this.successLayout = (RelativeLayout) view.findViewById(R.id.view_sucess);
		((Button) this.successLayout.findViewById(R.id.btn_ok)).setOnClickListener(new SuccessClickListener(this));
		
		this.loadProgress = (ProgressBar) view.findViewById(R.id.load_progress);
		// Shown until a load path hides it; loadFastBuy does so itself.
		this.loadProgress.setVisibility(View.VISIBLE);
		
		// Fast buy reads the passed JSON synchronously; anything else posts a network request.
		if (this.orderType.equals("fastbuy")) {
			loadFastBuy();
		} else {
			loadCheckout();
		}
		
		return view;
	}
	
	/**
	 * Routes MainActivity events to this fragment only while it is shown.
	 */
	@Override
	public final void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			((MainActivity) getActivity()).setCurrentFragment(this.eventListener);
		} else {
			((MainActivity) getActivity()).setCurrentFragment(null);
		}
	}
	
	/**
	 * Registration happens in onCreate and the matching unregister in onDestroy; the receiver
	 * stays registered through hide and stop.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("reflashcheckout");
		intentFilter.addAction("updatetotal");
		intentFilter.addAction("coupon");
		intentFilter.addAction("ship");
		intentFilter.addAction("store");
		intentFilter.addAction("deletecoupon");
		getActivity().registerReceiver(this.checkoutReceiver, intentFilter);
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CreateOrderFragment");
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CreateOrderFragment");
	}
	
	@Override
	public final void onStop() {
		// Stops pending image loads when the screen leaves view.
		this.imageLoader.stop();
		super.onStop();
	}
	
	@Override
	public final void onDestroy() {
		// Drops cached images and the receiver and clears the activity's event target before the
		// base teardown.
		this.imageLoader.clearMemoryCache();
		getActivity().unregisterReceiver(this.checkoutReceiver);
		((MainActivity) getActivity()).setCurrentFragment(null);
		super.onDestroy();
	}
}
