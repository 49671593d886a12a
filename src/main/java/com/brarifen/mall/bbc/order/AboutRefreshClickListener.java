/*
 * Each click on the bound view asks the AboutFragment to request its content again.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

/**
 * 刷新操作
 */
final class AboutRefreshClickListener implements View.OnClickListener {
	private AboutFragment fragment;

	AboutRefreshClickListener(AboutFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		fragment.requestContent();
	}

}
