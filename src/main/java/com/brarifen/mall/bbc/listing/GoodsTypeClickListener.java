/*
 * Switches the search page to the goods type. The label copies the goods option text, which
 * ClearHistoryClickListener later compares against. The pulldown closes, goods history replaces
 * shop history on screen, and the clear button shows only when goods history has entries.
 */
package com.brarifen.mall.bbc.listing;

import android.util.Log;
import android.view.View;

final class GoodsTypeClickListener implements View.OnClickListener {
	private SearchFragment search;

	GoodsTypeClickListener(SearchFragment search) {
		this.search = search;
	}

	public final void onClick(View v) {
		Log.v("Tag", "tv_goods.click");
		this.search.typeText.setText(this.search.goodsText.getText());
		this.search.typePulldown.setVisibility(View.GONE);
		this.search.goodsHistoryList.setVisibility(View.VISIBLE);
		this.search.shopHistoryList.setVisibility(View.INVISIBLE);
		this.search.goodsAdapter.notifyDataSetChanged();
		if (this.search.goodsHistory.size() == 0)
			this.search.clearButton.setVisibility(View.INVISIBLE);
		else
			this.search.clearButton.setVisibility(View.VISIBLE);
	}
}
