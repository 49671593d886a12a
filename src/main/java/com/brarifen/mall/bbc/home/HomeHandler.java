/*
 * Applies network-state changes to the home fragment's views. HomeNetworkCallback posts message 1
 * when the network comes back and 2 when it drops, so the view changes run on this handler's
 * looper rather than on the callback's thread.
 */
package com.brarifen.mall.bbc.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brarifen.mall.bbc.utils.UiHelper;

final class HomeHandler extends Handler {
	private HomeFragment fragment;

	HomeHandler(HomeFragment fragment) {
		this.fragment = fragment;
	}

	public final void handleMessage(Message msg) {
		// Any other what value is ignored.
		switch (msg.what) {
		case 1:
			// Each state change also shows a short toast.
			UiHelper.showToast(this.fragment.getActivity(), "网络已经连接");
			// Online hides the tip and the empty layout and shows the content.
			this.fragment.networkTipView.setVisibility(View.GONE);
			this.fragment.noNetworkLayout.setVisibility(View.GONE);
			this.fragment.homeContentLayout.setVisibility(View.VISIBLE);
			// Only the online path reloads, so content is fetched again when the connection
			// returns; the offline path just hides what was loaded.
			this.fragment.reload();
			break;
		case 2:
			UiHelper.showToast(this.fragment.getActivity(), "网络未连接");
			this.fragment.networkTipView.setVisibility(View.VISIBLE);
			this.fragment.noNetworkLayout.setVisibility(View.VISIBLE);
			this.fragment.homeContentLayout.setVisibility(View.GONE);
		}
	}
}
