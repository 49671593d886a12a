/*
 * Reloads the activity list from page 1 when a "refreshactive" broadcast arrives, unless a load is
 * already running, which the visible progress bar signals.
 */
package com.brarifen.mall.bbc.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class ActiveReceiver extends BroadcastReceiver {
	private ActiveFragment fragment;

	ActiveReceiver(ActiveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("refreshactive"))
			if (this.fragment.progressBar.getVisibility() != View.VISIBLE) {
				this.fragment.progressBar.setVisibility(View.VISIBLE);
				// Pull-load stays off until the new first page shows whether more pages exist.
				this.fragment.listView.setPullLoadEnable(false);
				this.fragment.page = 1;
				this.fragment.loadData();
			}
	}
}
