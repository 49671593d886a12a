/*
 * Click listener that hides the fragment's call panel; INVISIBLE keeps the panel's layout space.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

final class HideCallViewListener implements View.OnClickListener {

	private OrderDetailFragment fragment;
	
	HideCallViewListener(OrderDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		fragment.callView.setVisibility(View.INVISIBLE);
	}
	
}
