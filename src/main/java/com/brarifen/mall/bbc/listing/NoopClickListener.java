/*
 * A click listener that ignores every click; the fragment passed to its constructor is not kept.
 */
package com.brarifen.mall.bbc.listing;

import android.view.View;

/**
 * 
 * NoopClickListener：空操作监听器
 * 
 */
final class NoopClickListener implements View.OnClickListener {

	NoopClickListener(SearchListFragment fragment) {
	}

	@Override
	public final void onClick(View v) {
		
	}
}
