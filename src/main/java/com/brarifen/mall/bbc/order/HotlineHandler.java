/*
 * Applies a page of phone numbers from HotlineCallback to the fragment. Page 1 replaces the rows
 * and later pages append. A full page of pageSize enables load-more and increments page.
 */
package com.brarifen.mall.bbc.order;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

final class HotlineHandler extends Handler {
	private HotlineFragment fragment;

	HotlineHandler(HotlineFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			List list = (List) msg.obj;
			if (fragment.phoneNumbers.size() > 0
					&& fragment.page == 1) {
				fragment.phoneNumbers.clear();
			}
			fragment.phoneNumbers.addAll(list);
			fragment.adapter.notifyDataSetChanged();
			if (list.size() >= fragment.pageSize) {
				fragment.listView.setPullLoadEnable(true);// 设置允许加载数据
				fragment.page++;// 页数加一
			} else {// 没有更多纪录
				fragment.listView.setPullLoadEnable(false);
			}
			// Resets both pull indicators and stamps the refresh time, the same reset the error
			// paths in HotlineCallback do.
			fragment.progressBar.setVisibility(View.INVISIBLE);
			fragment.listView.stopRefresh();
			fragment.listView.stopLoadMore();
			fragment.listView.setRefreshTime((new java.util.Date()).toLocaleString());
			break;
		}
	}
}
