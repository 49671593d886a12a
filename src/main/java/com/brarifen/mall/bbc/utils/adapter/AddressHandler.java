/*
 * Runs an address adapter's follow-up on the adapter's thread: message 3 refreshes the host
 * fragment, and message 4 toasts errorMessage.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.os.Handler;
import android.os.Message;

import com.brarifen.mall.bbc.utils.UiHelper;

final class AddressHandler extends Handler {
	private AddressAdapter adapter;

	AddressHandler(AddressAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 3:
			adapter.host.refresh();
			break;
		case 4:
			UiHelper.showToast(adapter.host.getActivity(), adapter.errorMessage);
			break;
		}
	}
}
