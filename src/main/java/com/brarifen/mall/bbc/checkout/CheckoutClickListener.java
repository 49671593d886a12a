/*
 * Opens the order-creation screen for the cart: a new CreateOrderFragment gets ordertype
 * "shopping" as its argument and is shown through UiHelper.showFragment. The cast requires the
 * fragment's host activity to be a MainActivity.
 */
package com.brarifen.mall.bbc.checkout;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class CheckoutClickListener implements android.view.View.OnClickListener {

	private CartFragment fragment;

	CheckoutClickListener(CartFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Bundle data = new Bundle();
		data.putString("ordertype", "shopping");
		CreateOrderFragment shoppingFragment = new CreateOrderFragment();
		shoppingFragment.setArguments(data);
		UiHelper.showFragment((MainActivity) fragment.getActivity(),
				shoppingFragment);
	}

}
