/*
 * Parses the order-detail reply into a new Cart stored on the fragment. It fills the order fields,
 * shipping cost and consignee address, then builds one CartItemList per seller object, keeping
 * only "product" items, and takes the creation time from the order logs. After a reply with
 * "success" true, message 1 is sent to the fragment's handler even if parsing threw part way. A
 * reply with "success" false shows its "msg" and hides the progress bar.
 */
package com.brarifen.mall.bbc.order;

import android.os.Message;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.DateUtils;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.Cart;
import com.brarifen.mall.bbc.utils.model.CartItem;
import com.brarifen.mall.bbc.utils.model.CartItemList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class OrderDetailLoadHandler extends AsyncHttpResponseHandler {

	private OrderDetailFragment fragment;
	
	OrderDetailLoadHandler(OrderDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onProgress(int bytesWritten, int totalSize) {
		
	}

	@Override
	public final void onFailure(Throwable error) {
		System.out.println(error);
		
		// On a transport failure it shows a toast and hides the progress bar.
		UiHelper.showToast(fragment.getActivity(), CommonUtils.empty());
		
		fragment.progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onSuccess(byte[] content) {
		System.out.println(new String(content));
		
		JSONObject jsonObject;
		
		try {
			jsonObject = new JSONObject(new String(content));
			
			// A missing or non-boolean "success" throws to the outer catch, which only prints, so
			// the progress bar stays visible.
			boolean success = jsonObject.getBoolean("success");
			
			System.out.println(":" + success);
			
			if(success){
				try {
					// The order is replaced before parsing, so a parse that fails midway leaves a
					// partly filled order for the handler to show.
					fragment.order = new Cart();
					// "result" is read as a string and parsed again, so a nested object and a JSON
					// text string both work.
					JSONObject resultObject = new JSONObject(jsonObject.getString("result"));					
					
					fragment.order.setOrderId(resultObject.getString("order_id"));
					
					fragment.order.setTotalAmount(resultObject.getString("total_amount"));
					
					fragment.order.setDiscountValue(resultObject.getString("discount_value"));
					
					// These values are not stored; each read only aborts the parse if its key is
					// missing.
					resultObject.getString("cur_amount");
					
					resultObject.getString("member_id");
					
					resultObject.getString("source");
					
					fragment.order.setStoreId(resultObject.getString("store_id"));
					
					fragment.order.setStoreName(resultObject.getString("store_name"));
					
					fragment.order.setSellerPhone(resultObject.getString("seller_phone"));
					
					fragment.order.setOrderStatus(resultObject.getString("order_status"));
					
					fragment.order.setPayAppId(resultObject.getJSONObject("payinfo").getString("pay_app_id"));
					
					fragment.order.getShippingCost();
					// The shipping reads up to cost_shipping only check that their keys exist;
					// only cost_shipping is stored.
					resultObject.getJSONObject("shipping").getString("shipping_id");
					
					fragment.order.getShippingCost();
					resultObject.getJSONObject("shipping").getString("shipping_name");
					
					fragment.order.getShippingCost();
					resultObject.getJSONObject("shipping").getString("is_protect");
					
					fragment.order.getShippingCost();
					"".equals(resultObject.getJSONObject("shipping").getString("cost_protect"));
					
					// getShippingCost() must return an existing object for this chained setter to
					// work.
					fragment.order.getShippingCost().setCost(resultObject.getJSONObject("shipping").getString("cost_shipping"));
					
					fragment.order.getShippingAddress().setShipAddrArea(resultObject.getJSONObject("consignee").getString("area"));
					
					fragment.order.getShippingAddress().setShipName(resultObject.getJSONObject("consignee").getString("name"));
					
					fragment.order.getShippingAddress().setShipAddr(resultObject.getJSONObject("consignee").getString("addr"));
					
					fragment.order.getShippingAddress().setShipZip(resultObject.getJSONObject("consignee").getString("zip"));
					
					fragment.order.getShippingAddress().setShipMobile(resultObject.getJSONObject("consignee").getString("mobile"));
					
					JSONArray sellerObjects = resultObject.getJSONArray("order_objects");
					
					// A fresh list is set so items from an earlier load are not appended to.
					fragment.order.setCartItems(new ArrayList<CartItemList>());
					
					for(int i = 0; i < sellerObjects.length(); i++){					
						CartItemList cartList = fragment.order.newCartItemList();
						cartList.setItems(new ArrayList<CartItem>());
						
						JSONArray array = sellerObjects.getJSONObject(i).getJSONArray("order_items");
						
						for(int j = 0; j < array.length(); j++){
							CartItem cartItem = fragment.order.newCartItem();
							
							JSONObject productObject = array.getJSONObject(j);
							
							// Every item must have a "products" object, including items that are
							// later skipped.
							JSONObject childObject = productObject.getJSONObject("products");							
													
							cartItem.setName(productObject.getString("name"));
							cartItem.setPrice(productObject.getString("price"));
							cartItem.setAmount(productObject.getString("amount"));
							cartItem.setItemQuantity(productObject.getString("quantity"));
							cartItem.setItemType(productObject.getString("item_type"));
							
							childObject.getString("product_id");
							String goodsId = childObject.getString("goods_id");
							cartItem.setGoodsId(goodsId);
							
							String productImage = childObject.getString("image_default_id");
							cartItem.setImage(productImage);
							
							// A null or absent "spec_info" becomes an empty spec instead of
							// throwing.
							if(childObject.isNull("spec_info")){
								cartItem.setItemSpec("");
							}else{
								String productSpec = childObject.getString("spec_info");
								cartItem.setItemSpec(productSpec);
							}							
							
							//只有商品类型的条目加入列表
							
							if("product".equals(cartItem.getItemType())){
								cartList.getItems().add(cartItem);
							}														
						}
						
						// A seller object with no product items still adds an empty list.
						fragment.order.getCartItems().add(cartList);
					}					

					// An absent or null "orderlogs" leaves the create time unset.
					if(!resultObject.isNull("orderlogs")){
						JSONArray logArray = resultObject.getJSONArray("orderlogs");

						for(int l = 0; l < logArray.length(); l++){
							JSONObject logObj = logArray.getJSONObject(l);
							// A log with result "SUCCESS" and an empty behavior sets the create
							// time. A later matching log overwrites an earlier one.
							if("SUCCESS".equals(logObj.getString("result")) 
									&& "".equals(logObj.getString("behavior"))){
								fragment.order.setCreateTime(DateUtils.formatUnixTime(logObj.getString("alttime"), "yyyy-MM-dd HH:mm:ss"));									
							}else if("SUCCESS".equals(logObj.getString("result")) 
									&& "".equals(logObj.getString("behavior"))){
								fragment.order.setPayTime(DateUtils.formatUnixTime(logObj.getString("alttime"), "yyyy-MM-dd HH:mm:ss"));									
							}
						} 
					}
				} catch (Exception e) {
					e.printStackTrace();
					
					fragment.progressBar.setVisibility(View.INVISIBLE);
				}
		
				Message message = new Message();
				message.what = 1;
				// Sent after every reply with "success" true, including ones whose parse failed.
				fragment.handler.sendMessage(message);
			}else{
				String message = jsonObject.getString("msg");
				
				UiHelper.showToast(fragment.getActivity(), message);
				
				fragment.progressBar.setVisibility(View.INVISIBLE);
			}				
						
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}

	@Override
	public final void onFinish() {
		
	}
}
