/*
 * Switches the search page to the shop type. The label copies the shop option text, which
 * ClearHistoryClickListener compares against. The pulldown closes, shop history replaces goods
 * history on screen, and the clear button shows only when shop history has entries.
 */
package com.brarifen.mall.bbc.listing;

import android.util.Log;
import android.view.View;

final class ShopTypeClickListener implements View.OnClickListener {
	private SearchFragment search;

	ShopTypeClickListener(SearchFragment search) {
		this.search = search;
	}

	public final void onClick(View v) {
		Log.v("Tag", "tv_shop.click");
		this.search.typeText.setText(this.search.shopText.getText());
		this.search.typePulldown.setVisibility(View.GONE);
		this.search.goodsHistoryList.setVisibility(View.INVISIBLE);
		this.search.shopHistoryList.setVisibility(View.VISIBLE);
		this.search.shopAdapter.notifyDataSetChanged();
		if (this.search.shopHistory.size() == 0)
			this.search.clearButton.setVisibility(View.INVISIBLE);
		else
			this.search.clearButton.setVisibility(View.VISIBLE);
	}
}
