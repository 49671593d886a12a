/*
 * Opens the order list screen with an empty "actflag" argument when clicked, where the sibling tab
 * listeners each pass an OrderStatus constant instead.
 */
package com.brarifen.mall.bbc.order;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class AllOrdersTabListener implements View.OnClickListener{
	private UserFragment owner;

	AllOrdersTabListener(UserFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Bundle args = new Bundle();
		args.putString("actflag", "");
		UserOrderFragment fragment = new UserOrderFragment();
		fragment.setArguments(args);
		// The cast assumes the owner fragment is hosted by MainActivity; any other host activity
		// makes it throw ClassCastException.
		UiHelper.showFragment((MainActivity)owner.getActivity(), fragment);
	}
}
