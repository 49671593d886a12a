/*
 * Clears the search history for whichever type the search page shows. The type label's text is
 * compared with the goods and shop option texts, the matching rows are deleted from AppDatabase by
 * kind, the in-memory list is emptied and its adapter refreshed, and the clear button is hidden.
 */
package com.brarifen.mall.bbc.listing;

import android.util.Log;
import android.view.View;

import com.brarifen.mall.bbc.constants.FlagValues;
import com.brarifen.mall.bbc.utils.database.AppDatabase;

final class ClearHistoryClickListener implements View.OnClickListener {

	private SearchFragment fragment;
	
	ClearHistoryClickListener(SearchFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onClick(View v) {
		//清空历史记录数据
		Log.v("Tag","clear");
		AppDatabase db=new AppDatabase(fragment.getActivity());
		if(fragment.typeText.getText().equals(fragment.goodsText.getText())){
			// The kinds match the ones SearchFragment loads from: FlagValues.enabled for goods and
			// FlagValues.disabled for shops.
			db.deleteSearchHistoryByKind(FlagValues.enabled);
			fragment.goodsHistory.clear();
			fragment.goodsAdapter.notifyDataSetChanged();
		}
		if(fragment.typeText.getText().equals(fragment.shopText.getText())){
			db.deleteSearchHistoryByKind(FlagValues.disabled);
			fragment.shopHistory.clear();
			fragment.shopAdapter.notifyDataSetChanged();
		}
		// The button is hidden even when the label matched neither option.
		fragment.clearButton.setVisibility(View.INVISIBLE);
	}

}
