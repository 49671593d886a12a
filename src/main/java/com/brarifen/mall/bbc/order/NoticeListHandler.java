/*
 * Applies a page of notices on the handler's thread and updates the pull-to-load state. The page
 * is sent as message 1 by NoticeRequestCallback, and the handler shares page, notices and the list
 * view with UserNoticeFragment.
 */
package com.brarifen.mall.bbc.order;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Date;
import java.util.List;

final class NoticeListHandler extends Handler {
	private UserNoticeFragment fragment;

	NoticeListHandler(UserNoticeFragment fragment) {
		this.fragment = fragment;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			List list = (List) msg.obj;
			// A first-page result replaces the current rows, while later pages append to them.
			if ((fragment.notices.size() > 0) && (fragment.page == 1))
				fragment.notices.clear();
			fragment.notices.addAll(list);
			fragment.adapter.notifyDataSetChanged();
			// Only a full page advances the page counter. For example, with pageLimit 10, ten
			// items move page from 1 to 2 and enable pull-to-load, while seven items disable it
			// and leave page unchanged.
			if (list.size() < fragment.pageLimit) {
				fragment.listView.setPullLoadEnable(false);
			} else {
				fragment.listView.setPullLoadEnable(true);
				fragment.page = (1 + fragment.page);
			}
			fragment.listView.stopRefresh();
			fragment.listView.stopLoadMore();
			fragment.listView.setRefreshTime(new Date().toLocaleString());
			fragment.progressBar.setVisibility(View.INVISIBLE);
			break;
		}
	}
}
