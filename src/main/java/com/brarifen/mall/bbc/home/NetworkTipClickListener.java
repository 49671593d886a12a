package com.brarifen.mall.bbc.home;

import android.view.View;

/**
 * The "no network" tip bar; tapping it tries the page again.
 */
final class NetworkTipClickListener implements View.OnClickListener {
	private HomeFragment fragment;

	NetworkTipClickListener(HomeFragment homeFragment) {
		this.fragment = homeFragment;
	}

	public final void onClick(View v) {
		// This retries straight away; connectivity is not checked before reload.
		this.fragment.reload();
	}
}
