/*
 * Applies a parsed page of goods to GoodsListFragment. It resets page 1 or appends later pages,
 * sets pull-load from the page size, and ends both the refresh and the load-more animations.
 */
package com.brarifen.mall.bbc.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Date;
import java.util.List;

final class GoodsListHandler extends Handler {
	private GoodsListFragment fragment;

	GoodsListHandler(GoodsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			List goods = (List) msg.obj;
			// Page 1 replaces the old rows; later pages append.
			if ((this.fragment.items.size() > 0) && (this.fragment.page == 1)) {
				this.fragment.items.clear();
			}

			this.fragment.items.addAll(goods);
			this.fragment.adapter.notifyDataSetChanged();

			// With pageLimit 10, 10 rows move page from 1 to 2 and enable pull-load; 7 rows leave
			// page unchanged and disable it.
			if (goods.size() >= this.fragment.pageLimit) {
				this.fragment.listView.setPullLoadEnable(true);
				this.fragment.page++;
			} else {
				this.fragment.listView.setPullLoadEnable(false);
			}
			this.fragment.progressBar.setVisibility(View.INVISIBLE);
			this.fragment.listView.stopRefresh();
			// Both stops are needed because the same handler serves pull-to-refresh and load-more.
			this.fragment.listView.stopLoadMore();
			this.fragment.listView.setRefreshTime(
					new Date().toLocaleString());
			break;
		}
	}
}
