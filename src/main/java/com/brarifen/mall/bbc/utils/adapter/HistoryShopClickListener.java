/*
 * Handles a tap on a history-shop logo: it parses the row index from the view's tag and takes that
 * ShopItem's store id. It passes the id in a Bundle as "store_id" to a new ShopDetailFragment and
 * shows it through UiHelper.showFragment on the host's activity.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.shop.ShopDetailFragment;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.ShopItem;

final class HistoryShopClickListener implements View.OnClickListener {
	private HistoryShopAdapter adapter;

	HistoryShopClickListener(HistoryShopAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View view) {
		int position = Integer.parseInt(view.getTag().toString());
		Bundle bundle = new Bundle();
		bundle.putString("store_id", ((ShopItem) adapter.items.get(position)).getStoreId());
		ShopDetailFragment fragment = new ShopDetailFragment();
		fragment.setArguments(bundle);
		// The cast requires the host Fragment to be attached to a MainActivity at click time.
		UiHelper.showFragment((MainActivity) adapter.host.getActivity(), fragment);
	}
}
