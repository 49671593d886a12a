/*
 * Reacts to connectivity broadcasts while HomeFragment is registered, switching between the home
 * content and the no-network screen.
 */
package com.brarifen.mall.bbc.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;

final class NetworkChangeReceiver extends BroadcastReceiver {
	private HomeFragment homeFragment;

	NetworkChangeReceiver(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The receiver is registered in onCreate, before onCreateView builds the views, so a
		// broadcast arriving before the views exist or after detachment is ignored.
		if (action.equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
				&& homeFragment.getActivity() != null
				&& homeFragment.networkTipView != null) {

			Log.d("HomeFragment", "网络状态已经改变");

			ConnectivityManager connMgr = (ConnectivityManager) homeFragment
					.getActivity().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			// An available active network hides both notices and reloads banners, whose callback
			// chain then loads voice, activity and floor data; no active network shows the empty
			// screen instead.
			if (networkInfo != null && networkInfo.isAvailable()) {
				Log.d("HomeFragment", "当前网络名称：" + networkInfo.getTypeName());
				homeFragment.networkTipView.setVisibility(View.GONE);
				homeFragment.noNetworkLayout.setVisibility(View.GONE);
				homeFragment.homeContentLayout.setVisibility(View.VISIBLE);
				homeFragment.loadBanner();

			} else {
				Log.d("HomeFragment", "没有可用网络");
				homeFragment.networkTipView.setVisibility(View.VISIBLE);
				homeFragment.noNetworkLayout.setVisibility(View.VISIBLE);
				homeFragment.homeContentLayout.setVisibility(View.GONE);
			}
		}
	}
}
