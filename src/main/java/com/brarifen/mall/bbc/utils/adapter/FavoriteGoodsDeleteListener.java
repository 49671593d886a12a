/*
 * Handles a delete-button click: it parses the row index from the button's tag and looks up that
 * Profile in the adapter's list. It then broadcasts a "delgoods" intent through the host
 * Fragment's activity, carrying the Profile's member-name field as "goods_id". The list itself is
 * not changed here.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.content.Intent;
import android.view.View;

import com.brarifen.mall.bbc.utils.model.Profile;

final class FavoriteGoodsDeleteListener implements View.OnClickListener {
	private FavoriteGoodsAdapter adapter;

	FavoriteGoodsDeleteListener(FavoriteGoodsAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View view) {
		int position = Integer.parseInt(view.getTag().toString());
		Intent intent = new Intent();
		intent.setAction("delgoods");
		intent.putExtra("goods_id", ((Profile) adapter.items.get(position)).getMemberName());
		adapter.host.getActivity().sendBroadcast(intent);
	}
}
