/*
 * Opens a fresh FavoriteFragment with no arguments when clicked, shown through the owner's
 * MainActivity.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class FavoriteListClickListener implements View.OnClickListener {
	private UserFragment owner;

	FavoriteListClickListener(UserFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		FavoriteFragment fragment = new FavoriteFragment();
		UiHelper.showFragment((MainActivity)owner.getActivity(), fragment);
	}
}
