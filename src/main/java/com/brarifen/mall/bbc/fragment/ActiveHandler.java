/*
 * Applies a parsed page of activities, sent as a message with what 1, to the fragment's list,
 * paging state and loading indicators.
 */
package com.brarifen.mall.bbc.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

final class ActiveHandler extends Handler {
	private ActiveFragment fragment;

	ActiveHandler(ActiveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			List activities = (List) msg.obj;
			// Page 1 means a fresh load, so old rows are dropped; on later pages the new rows are
			// appended.
			if ((fragment.items.size() > 0) && (fragment.page == 1)) {
				fragment.items.clear();
			}

			fragment.items.addAll(activities);
			fragment.adapter.notifyDataSetChanged();

			// With pageLimit 5, a reply of 5 rows moves page from 1 to 2 and enables pull-load; a
			// reply of 3 leaves page unchanged and disables it.
			if (activities.size() >= fragment.pageLimit) {
				fragment.page++;
				fragment.listView.setPullLoadEnable(true);
			} else
				fragment.listView.setPullLoadEnable(false);
			fragment.progressBar.setVisibility(View.INVISIBLE);
			fragment.listView.stopRefresh();
			break;
		}
	}
}
