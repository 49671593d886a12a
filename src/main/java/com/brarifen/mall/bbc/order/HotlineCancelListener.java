/*
 * Dismisses the dial confirmation panel by hiding its view; selectedPhone keeps its value.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

final class HotlineCancelListener implements View.OnClickListener {
	private HotlineFragment fragment;

	HotlineCancelListener(HotlineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.callView.setVisibility(View.INVISIBLE);
	}
}
