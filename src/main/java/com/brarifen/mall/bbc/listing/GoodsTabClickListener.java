/*
 * Switches the search list fragment to goods search when its goods tab is tapped. It hides the
 * goods and shop result areas, both sort bars, the type pull-down and the empty view. It copies
 * the tab text into the search title and clears the input, resets the three goods sort buttons
 * with popularity selected, and then records the goods key and the popularity order in the
 * fragment's shared fields.
 */
package com.brarifen.mall.bbc.listing;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.NumericCodes;
import com.brarifen.mall.bbc.constants.SearchCategoryKeys;

/**
 * Only reads and writes fields of the fragment passed in, so it must be built with the same
 * fragment that owns the tab.
 */
final class GoodsTabClickListener implements View.OnClickListener {
	private SearchListFragment fragment;

	GoodsTabClickListener(SearchListFragment searchListFragment) {
		this.fragment = searchListFragment;
	}

	public final void onClick(View v) {
		// A tap on the tab that is already active does nothing, so the current sort order, buttons
		// and search text stay as they are.
		if (!this.fragment.viewFlag.equals(SearchCategoryKeys.searchGoodsKey)) {
			Resources res = this.fragment.getResources();
			// setCompoundDrawables draws a drawable within its bounds, so each arrow gets bounds
			// equal to its minimum size first; without them the arrows would not show.
			Drawable redDrawableD = res.getDrawable(R.drawable.comm_down_arrow_red);
			redDrawableD.setBounds(0, 0, redDrawableD.getMinimumWidth(), redDrawableD.getMinimumHeight());
			Drawable grayDrawable = res.getDrawable(R.drawable.comm_price_arrow01);
			grayDrawable.setBounds(0, 0, grayDrawable.getMinimumWidth(), grayDrawable.getMinimumHeight());
			Drawable whiteDrawableD = res.getDrawable(R.drawable.comm_down_arrow_bai);
			whiteDrawableD.setBounds(0, 0, whiteDrawableD.getMinimumWidth(), whiteDrawableD.getMinimumHeight());
			this.fragment.typePulldown.setVisibility(View.GONE);
			this.fragment.shopSortBar.setVisibility(View.GONE);
			this.fragment.shopLayout.setVisibility(View.GONE);
			this.fragment.emptyLayout.setVisibility(View.GONE);
			this.fragment.searchTitle.typeLabel.setText(this.fragment.goodsTab.getText());
			this.fragment.searchTitle.searchInput.setText("");
			this.fragment.sortBar.setVisibility(View.GONE);
			this.fragment.goodsLayout.setVisibility(View.GONE);
			// Popularity is shown selected with the white arrow, while sales and price are
			// deselected with the red and gray arrows, matching the popularity order set below.
			this.fragment.goodsPopularityButton.setSelected(true);
			this.fragment.goodsPopularityButton.setBackgroundDrawable(res.getDrawable(R.drawable.comm_three_tab01hov));
			this.fragment.goodsPopularityButton.setCompoundDrawables(null, null, whiteDrawableD, null);
			this.fragment.goodsSalesButton.setSelected(false);
			this.fragment.goodsSalesButton.setBackgroundDrawable(res.getDrawable(R.drawable.comm_three_tab02));
			this.fragment.goodsSalesButton.setCompoundDrawables(null, null, redDrawableD, null);
			this.fragment.goodsPriceButton.setSelected(false);
			this.fragment.goodsPriceButton.setBackgroundDrawable(res.getDrawable(R.drawable.comm_three_tab03));
			this.fragment.goodsPriceButton.setCompoundDrawables(null, null, grayDrawable, null);
			// viewFlag is written last; it is the value the guard above compares against on the
			// next tap.
			this.fragment.viewFlag = SearchCategoryKeys.searchGoodsKey;
			this.fragment.orderBy = NumericCodes.popularityOrder;
		}
	}
}
