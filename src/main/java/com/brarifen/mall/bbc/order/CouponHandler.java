/*
 * Applies a page of coupons delivered by CouponCallback to the fragment's list, then advances the
 * paging state and resets the loading indicators.
 */
package com.brarifen.mall.bbc.order;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

final class CouponHandler extends Handler {
	private UserCouponFragment fragment;

	CouponHandler(UserCouponFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			List list = (List) msg.obj;
			// Page 1 replaces the current rows; later pages append.
			if (fragment.coupons.size() > 0 && fragment.page == 1) {
				fragment.coupons.clear();
			}
			fragment.coupons.addAll(list);
			fragment.adapter.notifyDataSetChanged();
			// A full page means more may exist. With pageSize 10, a reply of 10 enables load-more
			// and moves page from 1 to 2. A reply of 7 disables it and leaves page unchanged.
			if (list.size() >= fragment.pageSize) {
				fragment.listView.setPullLoadEnable(true);// 设置允许加载数据
				fragment.page++;// 页数加一
			} else {// 没有更多纪录
				fragment.listView.setPullLoadEnable(false);
			}
			fragment.progressBar.setVisibility(View.INVISIBLE);
			fragment.listView.stopRefresh();
			break;
		}
	}
}
