/*
 * Handles a shop delete-button click: it parses the row index from the tag and takes that
 * ShopItem's store id. It then broadcasts a "delshop" intent with the id as "store_id" through the
 * host Fragment's activity, leaving the adapter's list unchanged.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.content.Intent;
import android.view.View;

import com.brarifen.mall.bbc.utils.model.ShopItem;

final class FavoriteShopDeleteListener implements View.OnClickListener {
	private FavoriteShopAdapter adapter;

	FavoriteShopDeleteListener(FavoriteShopAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View view) {
		int position = Integer.parseInt(view.getTag().toString());
		Intent intent = new Intent();
		intent.setAction("delshop");
		intent.putExtra("store_id", ((ShopItem) adapter.items.get(position)).getStoreId());
		adapter.host.getActivity().sendBroadcast(intent);
	}
}
