/*
 * Handles cart broadcasts for the fragment it was built with. A refresh action reloads the cart,
 * and an edit action selects a line and opens the keyboard on the quantity field, prefilled with
 * that line's quantity. A delete action only selects the line. Selecting stores shopindex and
 * goodsindex on the fragment after isValidIndex accepts them, so the panel listeners act on a line
 * that exists in shops.
 */
package com.brarifen.mall.bbc.checkout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.model.CartShop;
import com.brarifen.mall.bbc.utils.model.Profile;

final class CartReceiver extends BroadcastReceiver {

	private CartFragment fragment;

	CartReceiver(CartFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(AppState.cartRefreshAction)) {
			fragment.refreshCart();
		}
		if (action.equals("eidtgoodscart")) {
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return;
			}
			// Bundle.getInt returns 0 for a missing key, so an intent without an index selects the
			// first shop or line when one exists.
			int shopIndex = bundle.getInt("shopindex");
			int goodsIndex = bundle.getInt("goodsindex");
			if (!isValidIndex(shopIndex, goodsIndex)) {
				return;
			}
			fragment.shopIndex = shopIndex;
			fragment.goodsIndex = goodsIndex;
			CartShop shopNode = fragment.shops
					.get(fragment.shopIndex);
			Profile profile = (Profile) shopNode.getChildren().get(
					fragment.goodsIndex);
			String number = profile.getMemberDistrict();
			fragment.numberEdit.setText(number);
			fragment.numberEdit.setFocusable(true);
			fragment.numberEdit.requestFocus();
			InputMethodManager imm = (InputMethodManager) fragment.numberEdit
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// With no show flags, the keyboard opens if it is hidden and closes if it is already
			// shown.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		if (action.equals("delgoodscart")) {
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return;
			}
			int shopIndex = bundle.getInt("shopindex");
			int goodsIndex = bundle.getInt("goodsindex");
			if (!isValidIndex(shopIndex, goodsIndex)) {
				return;
			}
			fragment.shopIndex = shopIndex;
			fragment.goodsIndex = goodsIndex;
		}
	}

	/**
	 * Example: with two shops, shopIndex 2 fails; while shops is still null before the first load,
	 * every pair fails.
	 */
	private boolean isValidIndex(int shopIndex, int goodsIndex) {
		if (fragment.shops == null || shopIndex < 0
				|| shopIndex >= fragment.shops.size()) {
			return false;
		}
		CartShop shopNode = fragment.shops.get(shopIndex);
		return shopNode != null && shopNode.getChildren() != null
				&& goodsIndex >= 0
				&& goodsIndex < shopNode.getChildren().size();
	}

}
