/*
 * Opens the order list screen filtered to the shipped status when clicked.
 * OrderStatus.shippedStatus goes in as the "actflag" argument of a fresh UserOrderFragment.
 */
package com.brarifen.mall.bbc.order;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.constants.OrderStatus;
import com.brarifen.mall.bbc.utils.UiHelper;

final class ShippedOrdersTabListener implements View.OnClickListener{
	private UserFragment owner;

	ShippedOrdersTabListener(UserFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Bundle args = new Bundle();
		args.putString("actflag", OrderStatus.shippedStatus);
		UserOrderFragment fragment = new UserOrderFragment();
		fragment.setArguments(args);
		// The cast assumes the owner's host activity is a MainActivity; any other host makes it
		// throw ClassCastException.
		UiHelper.showFragment((MainActivity)owner.getActivity(), fragment);
	}
}
