/*
 * Switches the search list fragment to shop search when its shop tab is tapped. It hides the goods
 * and shop results, both sort bars, the type pull-down and the empty view, puts the tab text in
 * the search title and clears the input. It then resets the two shop sort buttons with popularity
 * selected and records the shop key and sort order in the fragment.
 */
package com.brarifen.mall.bbc.listing;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.NumericCodes;
import com.brarifen.mall.bbc.constants.SearchCategoryKeys;

final class ShopTabClickListener implements View.OnClickListener {
	private SearchListFragment fragment;

	ShopTabClickListener(SearchListFragment searchListFragment) {
		this.fragment = searchListFragment;
	}

	public final void onClick(View v) {
		// Tapping the shop tab while shop search is already active changes nothing.
		if (!this.fragment.viewFlag.equals(SearchCategoryKeys.searchShopsKey)) {
			Resources res = this.fragment.getResources();
			// Bounds must be set before setCompoundDrawables, which sizes the drawable by its
			// bounds.
			Drawable redDrawableD = res.getDrawable(R.drawable.comm_down_arrow_red);
			redDrawableD.setBounds(0, 0, redDrawableD.getMinimumWidth(), redDrawableD.getMinimumHeight());
			Drawable whiteDrawableD = res.getDrawable(R.drawable.comm_down_arrow_bai);
			whiteDrawableD.setBounds(0, 0, whiteDrawableD.getMinimumWidth(), whiteDrawableD.getMinimumHeight());
			this.fragment.typePulldown.setVisibility(View.GONE);
			this.fragment.sortBar.setVisibility(View.GONE);
			this.fragment.goodsLayout.setVisibility(View.GONE);
			this.fragment.emptyLayout.setVisibility(View.GONE);
			this.fragment.searchTitle.typeLabel.setText(this.fragment.shopTab.getText());
			this.fragment.searchTitle.searchInput.setText("");
			this.fragment.shopSortBar.setVisibility(View.GONE);
			this.fragment.shopLayout.setVisibility(View.GONE);
			// Popularity is selected with the white arrow and credit is deselected with the red
			// one; only these two shop buttons exist.
			this.fragment.shopPopularityButton.setSelected(true);
			this.fragment.shopPopularityButton.setBackgroundDrawable(res.getDrawable(R.drawable.comm_two_tab01hov));
			this.fragment.shopPopularityButton.setCompoundDrawables(null, null, whiteDrawableD, null);
			this.fragment.shopCreditButton.setSelected(false);
			this.fragment.shopCreditButton.setBackgroundDrawable(res.getDrawable(R.drawable.comm_two_tab02));
			this.fragment.shopCreditButton.setCompoundDrawables(null, null, redDrawableD, null);
			this.fragment.viewFlag = SearchCategoryKeys.searchShopsKey;
			// Shop searches start with the shopPopularityOrder sort, the goods tab with popularityOrder.
			this.fragment.orderBy = NumericCodes.shopPopularityOrder;
		}
	}
}
