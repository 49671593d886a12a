/*
 * Applies a loaded page from message 1 to the owning fragment: page 1 replaces the items and later
 * pages append them. The page counter and load-more follow the reply size. It then hides the
 * progress bar, which ends the busy state that refresh and onLoadMore check, and stops the list's
 * refresh and load-more states.
 */
package com.brarifen.mall.bbc.order;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Date;
import java.util.List;

final class ReceiveAddressListHandler extends Handler {
	
	private ReceiveAddressFragment owner;

	ReceiveAddressListHandler(ReceiveAddressFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			List addrs = (List) msg.obj;
			if (owner.items.size() > 0 && owner.page == 1) {
				owner.items.clear(); // 先清除掉原有数据
			}
			owner.items.addAll(addrs);
			owner.adapter.notifyDataSetChanged();

			if (addrs.size() >= owner.pageSize) {
				owner.listView.setPullLoadEnable(true);
				owner.page = (owner.page + 1);
			} else {
				owner.listView.setPullLoadEnable(false);

			}
			owner.progressBar.setVisibility(View.INVISIBLE);
			owner.listView.stopRefresh();
			owner.listView.stopLoadMore();
			owner.listView.setRefreshTime(new Date().toLocaleString());
			break;
		}
	}
}
