/*
 * Applies results to UserOrderFragment on the looper it was created on. Message 1 merges a loaded
 * page of orders into the list and updates paging. Message 5 turns a server payment object into
 * pay parameters and starts a PayTask thread. That thread posts message 3 back with the raw pay
 * result, which is shown as a toast; a status of "9000" reloads the list from page 1.
 */
package com.brarifen.mall.bbc.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.Cart;

import java.util.List;

import org.json.JSONObject;

final class OrderListHandler extends Handler {
	/**
	 * Package-visible so PayTask can reach the fragment and its handler.
	 */
	UserOrderFragment fragment;
	
	OrderListHandler(UserOrderFragment fragment) {
		this.fragment = fragment;
	}
	
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			List<Cart> orders = (List<Cart>) msg.obj;

			// Only a page-1 result replaces the existing rows; any later page is appended.
			if (fragment.orders.size() > 0) {
				if (fragment.page == 1) {
					fragment.orders.clear();
				}
			}

			fragment.orders.addAll(orders);

			fragment.adapter.notifyDataSetChanged();

			// With pageLimit 10 and page 1, a ten-item result enables pull loading and sets page
			// to 2. A seven-item result disables pull loading and leaves page at 1.
			if (orders.size() >= fragment.pageLimit) {
				fragment.listView.setPullLoadEnable(true);
				fragment.page++;
			} else {
				fragment.listView.setPullLoadEnable(false);
			}

			// 停止下拉的滚动动画
			UserOrderFragment.finishLoad(fragment);

			// 停止图标的动画
			fragment.loadProgress.setVisibility(View.INVISIBLE);
			fragment.emptyProgress.setVisibility(View.INVISIBLE);
			break;
		case 3: {
			com.alipay.sdk.app.PayResult payResult = new com.alipay.sdk.app.PayResult((String) msg.obj);
			payResult.parse();
			UiHelper.showToast(fragment.getActivity(), payResult.getMemo());

			if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
				fragment.listView.setPullLoadEnable(false);
				fragment.page = 1;
				fragment.loadProgress.setVisibility(View.VISIBLE);
				fragment.loadOrders();
			}
			break;
		}
		case 5:
			try {
				JSONObject objPay = (JSONObject) msg.obj;
				String orderInfo = CommonUtils.buildPayParams(objPay);
				Log.v("orderInfo", orderInfo);
				CommonUtils.writeLog(fragment.getActivity(), orderInfo);// 记录订单信息
				PayTask alipay = new PayTask(this, orderInfo);
				alipay.start();
			} catch (Exception e) {
				e.printStackTrace();
				UiHelper.showToast(fragment.getActivity(), "exception");
			}
			// 停止图标的动画
			fragment.loadProgress.setVisibility(View.INVISIBLE);
			break;
		}
	}
}
