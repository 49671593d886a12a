/*
 * Turns three broadcast actions into order operations. "detailpay" posts a payment request chosen
 * by the loaded order's pay app id. "detailreceive" posts a confirm-receipt request.
 * "detailwaitdelivery" opens a dialog offering to call the seller. The pay and receive paths copy
 * "order_id" from the intent into fragment.orderId and show the progress bar, which their handlers
 * hide on failure. The pay and call paths read fragment.order, so they rely on a completed detail
 * load.
 */
package com.brarifen.mall.bbc.order;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.UiHelper;

import org.json.JSONArray;

final class OrderDetailReceiver extends BroadcastReceiver {

	private OrderDetailFragment fragment;
	
	OrderDetailReceiver(OrderDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		// Actions other than these three are ignored; the filter in OrderDetailFragment.onCreate
		// admits only these three.
		String action = intent.getAction();		
		
		if(action.equals("detailpay")){		
			Bundle bundle = intent.getExtras();
			
			// The broadcast must carry extras. Its id replaces the one from the arguments, so
			// later reloads fetch this order.
			fragment.orderId = bundle.getString("order_id");
			
			fragment.progressBar.setVisibility(View.VISIBLE);	
			
			Log.e("log", "====2===" + fragment.order.getPayAppId());
			
			// For "malipay" the id comes from the loaded order, not the broadcast. It is sent as a
			// one-element JSON array, so id 1001 gives order_id=["1001"].
			if("malipay".equals(fragment.order.getPayAppId())){
				//支付宝支付
				
				JSONArray orderIds = new JSONArray();
				
				orderIds.put(fragment.order.getOrderId());
				
				AsyncHttpClient client = new AsyncHttpClient();	    	
	            
				client.setTimeout(TimeoutConstants.timeoutMillis);

				RequestParams params = new RequestParams();
				params.put("session", AppState.session);
				params.put("pay_app_id", fragment.order.getPayAppId());
				params.put("order_id", orderIds.toString());

				String url = ApiConstants.buildUrl(ApiConstants.payAliasMethod);
				
				System.out.println(":" + url);
				
				client.post(url, params, new AlipayPayHandler(fragment));
			}else if("upmp".equals(fragment.order.getPayAppId())){
				//银联支付
				
				JSONArray orderIds = new JSONArray();
				
				// For "upmp" the id comes from the broadcast's value in fragment.orderId and is
				// wrapped the same way.
				orderIds.put(fragment.orderId);
				
				AsyncHttpClient client = new AsyncHttpClient();	    	
	            
				client.setTimeout(TimeoutConstants.timeoutMillis);

				RequestParams params = new RequestParams();
				params.put("session", AppState.session);
				params.put("order_id", orderIds.toString());
				params.put("pay_app_id", "upmp");
				System.out.println("order_id" + fragment.orderId);
				client.post(ApiConstants.buildUrl(ApiConstants.payMethod), params, new UnionPayHandler(fragment));
			}else{
				// Any other pay app id, including null, shows a toast and hides the bar without
				// sending a request.
				UiHelper.showToast(fragment.getActivity(), "此订单的支付方式不是银联支付或支付宝支付方式，不能手机支付");
				
				fragment.progressBar.setVisibility(View.INVISIBLE);	
			}
		}else if(action.equals("detailreceive")){//确认收货
			Bundle bundle = intent.getExtras();
			
			fragment.orderId = bundle.getString("order_id");
			
			fragment.progressBar.setVisibility(View.VISIBLE);
			
			AsyncHttpClient client = new AsyncHttpClient();
			
			client.setTimeout(TimeoutConstants.timeoutMillis);

			RequestParams params = new RequestParams();
			params.put("session", AppState.session);
			params.put("order_id", fragment.orderId + "");
			
			// ReceiveOrderHandler reloads the order detail when the server reports success.
			client.post(ApiConstants.buildUrl(ApiConstants.finishOrderMethod),
					params, new ReceiveOrderHandler(fragment));
		}else if(action.equals("detailwaitdelivery")){//等待配送
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
			builder.setTitle("");
			builder.setMessage("" + fragment.order.getSellerPhone());
			// The negative button calls the seller, and the positive button only dismisses the
			// dialog.
			builder.setNegativeButton("", new CallPhoneClickListener(fragment));
			builder.setPositiveButton("", new CallDialogDismissListener(fragment));
			builder.create().show();			
		}
	}		
}
