/*
 * Taps on the pulldown's own area only log; setting any click listener also makes the view
 * clickable.
 */
package com.brarifen.mall.bbc.listing;

import android.util.Log;
import android.view.View;

final class TypePulldownClickListener implements View.OnClickListener {
	TypePulldownClickListener(SearchFragment search) {
	}

	public final void onClick(View v) {
		Log.v("Tag", "rl_type_pulldown.click");
	}
}
