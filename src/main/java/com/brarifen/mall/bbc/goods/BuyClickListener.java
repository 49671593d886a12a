/*
 * Buy or add-to-cart button: checks the quantity field against the fragment's stock, then posts
 * one cart request with the session, goods, activity type, chosen products and quantity, and hands
 * the reply to AddToCartCallback. The fragment's submitting flag keeps a second tap from sending
 * another request before the first finishes.
 */
package com.brarifen.mall.bbc.goods;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

import java.util.HashMap;
import java.util.Map;

final class BuyClickListener implements View.OnClickListener {
	/**
	 * Package-private so AddToCartCallback can reach the fragment through this listener.
	 */
	GoodsBuyFragment fragment;

	BuyClickListener(GoodsBuyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// Blank input is rejected before parsing. Non-numeric text, such as a number too long
		// for an int, counts as 0 and is rejected with it.
		if (this.fragment.quantityEdit.getText().toString().trim().equals("")) {
			UiHelper.showToast(fragment.getActivity(), "数量不能为空");
		} else {
			Integer num = CommonUtils.toQuantity(this.fragment.quantityEdit.getText().toString().trim());
			if (num == 0) {
				UiHelper.showToast(fragment.getActivity(), "数量不能小于等于0");
			} else {
				if (num > Integer.valueOf(this.fragment.store)) {
					UiHelper.showToast(fragment.getActivity(), "超出库存");
				} else if(Integer.valueOf(this.fragment.store) > 0) {
					// submitting is set before the post and cleared only in
					// AddToCartCallback.onFinish; taps in between do nothing and show no toast.
					if(!this.fragment.submitting){
						this.fragment.submitting = true;
						
						AsyncHttpClient asyncClient = new AsyncHttpClient();
						asyncClient.setTimeout(TimeoutConstants.timeoutMillis);
						
						RequestParams params = new RequestParams();
						params.put("session", AppState.session);
						params.put("goods_id", this.fragment.goodsId);
						params.put("type", this.fragment.actType);
						
						// status is empty for add-to-cart and "fastbuy" otherwise, in step with
						// the branch AddToCartCallback takes on success.
						if(this.fragment.viewFlag.equals("addcart")){
							params.put("status", "");
						}else{
							params.put("status", "fastbuy");
						}
						
						// A package sends packageProductMap, filled by fillPackageProducts, as
						// nested JSON; any other type sends a single object holding productId.
						if (this.fragment.actType.equals("package")) {
							params.put("products", CommonUtils.nestedMapToJson(this.fragment.packageProductMap));
						} else {
							Map productIdMap = new HashMap();
							productIdMap.put("product_id", this.fragment.productId);
							params.put("products", CommonUtils.mapToJson(productIdMap));
						}
						params.put("num", this.fragment.quantityEdit.getText().toString());
						params.put("picSize", CommonUtils.getPatternValue(AppState.imageSize));
						
						asyncClient.post(ApiConstants.buildUrl(ApiConstants.setCartMethod), params, new AddToCartCallback(this));
					}
				} else {
					UiHelper.showToast(fragment.getActivity(), "此商品没有库存");
				}
			}
		}
	}
}
