/*
 * Reloads the owning address list from page 1 when the address refresh action arrives; refresh
 * skips the reload if a load is already showing its progress bar.
 */
package com.brarifen.mall.bbc.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarifen.mall.bbc.utils.AppState;

final class ReceiveAddressRefreshReceiver extends BroadcastReceiver {
	
	private ReceiveAddressFragment owner;

	ReceiveAddressRefreshReceiver(ReceiveAddressFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals(AppState.addressRefreshAction)) {
			owner.refresh();
		}
	}
}
