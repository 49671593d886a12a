/*
 * Opens the type pulldown when the type label is tapped. The pulldown closes again when a type is
 * chosen or when ActivityTouchListener sees a touch outside it.
 */
package com.brarifen.mall.bbc.listing;

import android.util.Log;
import android.view.View;

final class ShowTypeMenuClickListener implements View.OnClickListener {
	private SearchFragment search;

	ShowTypeMenuClickListener(SearchFragment search) {
		this.search = search;
	}

	public final void onClick(View v) {
		Log.v("Tag", "tv_type.click");
		this.search.typePulldown.setVisibility(View.VISIBLE);
	}
}
