/*
 * Runs a keyword search when the soft keyboard's search action fires in SearchFragment's input. It
 * hides the keyboard, records the trimmed keyword in the local search history for the kind picked
 * by the type label, and reloads that kind's history list from the database. It then opens a
 * SearchListFragment with the keyword and a view flag. Goods history rows are stored under
 * FlagValues.enabled and shop rows under FlagValues.disabled. The fragment's edit text, labels,
 * history lists, adapters and clear button are read and changed directly, so its views must
 * already exist.
 */
package com.brarifen.mall.bbc.listing;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.constants.FlagValues;
import com.brarifen.mall.bbc.constants.SearchCategoryKeys;
import com.brarifen.mall.bbc.utils.DateUtils;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.database.AppDatabase;
import com.brarifen.mall.bbc.utils.model.SearchHistory;

final class HistorySearchEditorActionListener implements TextView.OnEditorActionListener  {

	private SearchFragment fragment;
	HistorySearchEditorActionListener(SearchFragment fragment){
		this.fragment=fragment;
	}
	 /**
	  * Returns true, consuming the action, whenever the search or mask action arrives while the
	  * fragment is attached, even when the keyword is empty; any other action id returns false so
	  * the TextView keeps its default handling.
	  */
	 @Override
     public boolean onEditorAction(TextView v, int actionId,
                                   KeyEvent event) {
         // 当按了搜索之后关闭输入法键盘 
         if ((actionId == EditorInfo.IME_ACTION_SEARCH  || actionId == EditorInfo.IME_MASK_ACTION) && fragment.getActivity()!=null) {
             
        	 //关闭键盘
            InputMethodManager imm = (InputMethodManager)fragment.searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
 			imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
 			
 			//保存搜索历史数据
 			AppDatabase db=new AppDatabase(fragment.getActivity());
 			// The trimmed keyword is used only for the emptiness check and the history row; the
 			// bundle gets the untrimmed text, so "  shoes " is saved as "shoes" but searched as "
 			// shoes ".
 			String searchKey=fragment.searchEdit.getText().toString().trim();
 			if(!searchKey.equals("")){
				SearchListFragment listFragment=new SearchListFragment();
				Bundle bundle=new Bundle();
				String lastTime=DateUtils.getCurrentDateTime();
				// The kind comes from comparing the label's current text with each tab's text; if
				// it matches neither, no history is written and the list fragment gets an empty
				// bundle.
				if(fragment.typeText.getText().equals(fragment.goodsText.getText())){
					// A keyword already stored for this kind only has its time refreshed; a new
					// one is inserted with count 1.
					if(db.hasSearchHistory(searchKey, FlagValues.enabled)){
						db.updateSearchHistoryTime(lastTime, searchKey,FlagValues.enabled );
					} else {
						SearchHistory history=new SearchHistory();
			 			history.setName(searchKey);
			 			history.setCount(1);
			 			history.setLastTime(lastTime);
			 			history.setKind(FlagValues.enabled);
						db.insertSearchHistory(history);
					}
					
					//刷新History列表
					fragment.goodsHistory.clear();
					// The list is rebuilt from the query instead of appended to, so it follows the
					// database order; column 1 holds the name, and with zero rows getCount is 0
					// and the loop reads nothing.
					Cursor cursor = db.querySearchHistoryByKind(FlagValues.enabled);
					cursor.moveToFirst();
		 			//遍历所有的历史记录
		 			int index=0;
		 			while(index<cursor.getCount()){
		 				SearchHistory history=new SearchHistory();
		 				history.setName(cursor.getString(1));
		 				fragment.goodsHistory.add(history);
		 				cursor.moveToNext();
		 				index++;
		 			}
		 			cursor.close();
		 			// INVISIBLE rather than GONE keeps the hidden list's space in the layout.
		 			fragment.goodsHistoryList.setVisibility(View.VISIBLE);
		 			fragment.shopHistoryList.setVisibility(View.INVISIBLE);
		 			fragment.goodsAdapter.notifyDataSetChanged();
		 			fragment.clearButton.setVisibility(View.VISIBLE);
			 			
					//显示页面
					bundle.putString("viewflag", SearchCategoryKeys.searchGoodsKey);
					bundle.putString("searchkey", fragment.searchEdit.getText().toString());
				} else if(fragment.typeText.getText().equals(fragment.shopText.getText())){
					if(db.hasSearchHistory(searchKey, FlagValues.disabled)){
						db.updateSearchHistoryTime(lastTime, searchKey,FlagValues.disabled );
					} else {
						SearchHistory history=new SearchHistory();
			 			history.setName(searchKey);
			 			history.setCount(1);
			 			history.setLastTime(lastTime);
			 			history.setKind(FlagValues.disabled);
						db.insertSearchHistory(history);
					}
					
					//刷新History列表
					fragment.shopHistory.clear();
					Cursor cursor = db.querySearchHistoryByKind(FlagValues.disabled);
					cursor.moveToFirst();
		 			//遍历所有的历史记录
		 			int index=0;
		 			while(index<cursor.getCount()){
		 				SearchHistory history=new SearchHistory();
		 				history.setName(cursor.getString(1));
		 				fragment.shopHistory.add(history);
		 				cursor.moveToNext();
		 				index++;
		 			}
		 			cursor.close();
		 			fragment.goodsHistoryList.setVisibility(View.INVISIBLE);
		 			fragment.shopHistoryList.setVisibility(View.VISIBLE);
		 			fragment.shopAdapter.notifyDataSetChanged();
		 			fragment.clearButton.setVisibility(View.VISIBLE);
			 			
					//显示页面
					bundle.putString("viewflag", SearchCategoryKeys.searchShopsKey);
					bundle.putString("searchkey", fragment.searchEdit.getText().toString());
				}
				// The new fragment is shown through the host activity, which the cast requires to
				// be a MainActivity.
				listFragment.setArguments(bundle);
				UiHelper.showFragment((MainActivity) fragment.getActivity(), listFragment);
        	} else {
        		UiHelper.showToast(fragment.getActivity(), "请输入搜索关键字");
        	}
 			return true;
         }
         return false;
     }
}
