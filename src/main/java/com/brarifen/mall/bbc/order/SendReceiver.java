/*
 * Sends the user's store ratings and goods comments when a "send" broadcast reaches the
 * OrderCommentFragment. It builds two JSON strings by hand from the fragment's orderInfo: "sinfo"
 * for the store and "ginfo" for the goods. It then posts them, along with session, order_id and a
 * type code, to the submit endpoint, and CommentSubmitCallback handles the reply.
 */
package com.brarifen.mall.bbc.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.OrderStatus;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.model.RatingType;
import com.brarifen.mall.bbc.utils.model.Profile;

import org.json.JSONObject;

final class SendReceiver extends BroadcastReceiver {
	private OrderCommentFragment fragment;

	SendReceiver(OrderCommentFragment fragment) {
		this.fragment = fragment;
	}

	public final void onReceive(Context context, Intent intent) {
		// Only the "send" action is acted on; the fragment's filter already limits the receiver to
		// that action.
		if (intent.getAction().equals("send")) {
			fragment.progressBar.setVisibility(View.VISIBLE);
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(TimeoutConstants.timeoutMillis);
			RequestParams params = new RequestParams();
			params.put("session", AppState.session);
			params.put("order_id", fragment.orderId + "");
			// sinfo starts as {"store_id":"S","order_id":"O","store_point":[ . With the addition
			// status the array stays empty, giving
			// {"store_id":"S","order_id":"O","store_point":[]}.
			String str1 = "{";
			String str2 = str1 + "\"store_id\":" + "\"" + fragment.storeId
					+ "\"" + ",";
			String str3 = str2 + "\"order_id\":" + "\""
					+ fragment.orderInfo.getOrderId() + "\"" + ",";
			String str4 = str3 + "\"store_point\":[";
			Log.v("orderstatus", fragment.orderStatus);
			// Comment status sends type "1" and one point object per rating type, while addition
			// status sends type "3". For example, rating types 1 and 2 with points 5 and 4 give
			// {"type_id":"1","point":"5"},{"type_id":"2","point":"4"}. Any other status sends no
			// type parameter.
			if (fragment.orderStatus.equals(OrderStatus.commentStatus)) {
				params.put("type", "1");
				for (int i = 0; i < fragment.orderInfo.getRatingTypes().size(); i++) {
					if (i == 0) {
						str4 = str4 + "{";
					} else {
						str4 = str4 + ",{";
					}
					str4 = str4 + "\"type_id\":" + "\""
							+ ((RatingType) fragment.orderInfo.getRatingTypes().get(i)).getTypeId() + "\""
							+ ",";
					str4 = str4 + "\"point\":" + "\""
							+ ((RatingType) fragment.orderInfo.getRatingTypes().get(i)).getPoint()
							+ "\"}";
				}
			} else if (fragment.orderStatus
					.equals(OrderStatus.additionStatus))
				params.put("type", "3");
			//提交店铺评价
			String storeInfo = str4 + "]}";
			params.put("sinfo", storeInfo);

			//提交商品评价
			String str7 = "[";
			// The first goods object is opened with "{" and each later one with ",{". With no
			// goods, ginfo is just "[]".
			int j = 0;
			while (true) {
				if (j >= fragment.orderInfo.getGoods().size()) {
					break;
				}
				String str8;
				if (j == 0) {
					str8 = str7 + "{";
				} else {
					str8 = str7 + ",{";
				}
				str8 = str8 + "\"order_id\":" + "\""
						+ fragment.orderInfo.getOrderId() + "\"" + ",";
				str8 = str8 + "\"goods_id\":" + "\""
						+ ((Profile) fragment.orderInfo.getGoods().get(j)).getMemberName()
						+ "\"" + ",";
				// Only the comment text goes through JSONObject.quote, which adds the surrounding
				// quotes and escapes the content. The other values are wrapped in plain quotes.
				str8 = str8 + "\"comment\":"
						+ JSONObject.quote(String.valueOf(((Profile) fragment.orderInfo.getGoods().get(j)).getMemberNick()))
						+ ",";
				str8 = str8 + "\"goods_point\":[]" + ",";
				str8 = str8 + "\"for_comment_id\":" + "\""
						+ ((Profile) fragment.orderInfo.getGoods().get(j)).getMemberSign()
						+ "\"" + ",";
				// goods_point is always an empty array, and hidden_name is always an empty string.
				str8 = str8 + "\"hidden_name\":" + "\"" + "\"}";
				str7 = str8;
				j++;
			}
			String goodsInfo = str7 + "]";
			params.put("ginfo", goodsInfo);

			Log.v("sinfo", storeInfo);
			Log.v("ginfo", goodsInfo);
			// The progress bar shown at the top of this method is left for CommentSubmitCallback
			// to handle.
			client.post(
					ApiConstants
							.buildUrl(ApiConstants.toCommentMethod),
					params, new CommentSubmitCallback(fragment));
		}
	}
}
