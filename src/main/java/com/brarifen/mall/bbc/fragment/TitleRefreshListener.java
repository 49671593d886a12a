/*
 * Title refresh button of the activity list: it reloads from page 1 only when no load is running,
 * and keeps pull-load off until the first page arrives.
 */
package com.brarifen.mall.bbc.fragment;

import android.view.View;

final class TitleRefreshListener implements View.OnClickListener {

	private ActiveFragment fragment;

	TitleRefreshListener(ActiveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (this.fragment.progressBar.getVisibility() != View.VISIBLE) {
			this.fragment.progressBar.setVisibility(View.VISIBLE);
			this.fragment.listView.setPullLoadEnable(false);
			this.fragment.page = 1;
			this.fragment.loadData();
		}
	}
}
