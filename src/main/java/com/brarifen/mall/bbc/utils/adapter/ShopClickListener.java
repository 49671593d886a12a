/*
 * Opens UserCouponFragment for the shop whose footer button was clicked, passing the shop index
 * resolved from the footer position.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.order.UserCouponFragment;
import com.brarifen.mall.bbc.utils.UiHelper;

final class ShopClickListener implements View.OnClickListener {
	private CheckoutAdapter adapter;
	
	ShopClickListener(CheckoutAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		// getItemViewType must run on this position first so that groupIndex refers to the clicked
		// footer's shop.
		int position = Integer.parseInt(v.getTag().toString());
		// updates the adapter's group index for this position
		adapter.getItemViewType(position);
		
		Bundle args = new Bundle();

		// index of the shop whose coupons are shown
		args.putInt("shopIndex", this.adapter.groupIndex);

		UserCouponFragment fragment = new UserCouponFragment();

		fragment.setArguments(args);

		// The activity cast requires the host activity to be MainActivity.
		UiHelper.showFragment(((MainActivity) this.adapter.context.getActivity()),
				fragment);
	}

}
