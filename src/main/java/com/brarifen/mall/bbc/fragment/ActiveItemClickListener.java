/*
 * Item click listener for the activity list; the constructor and onItemClick have empty bodies, so
 * a click has no effect.
 */
package com.brarifen.mall.bbc.fragment;

import android.view.View;
import android.widget.AdapterView;

final class ActiveItemClickListener implements AdapterView.OnItemClickListener {
	ActiveItemClickListener(ActiveFragment fragment) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
