/*
 * Retry button handler: each click calls the home fragment's reload.
 */
package com.brarifen.mall.bbc.home;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	private HomeFragment fragment;

	RetryClickListener(HomeFragment homeFragment) {
		this.fragment = homeFragment;
	}

	public final void onClick(View v) {
		this.fragment.reload();
	}
}
