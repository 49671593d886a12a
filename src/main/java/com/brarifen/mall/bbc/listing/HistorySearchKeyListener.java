/*
 * Handles an Enter key press in SearchFragment's input by running the same search steps as the
 * editor-action listener. It hides the keyboard, saves or refreshes the trimmed keyword in the
 * history table under the kind chosen by the type label, and rebuilds the matching history list
 * from the database. It then opens SearchListFragment with the keyword and a view flag. Goods
 * keywords use kind FlagValues.enabled and shop keywords FlagValues.disabled. SearchFragment's
 * view fields are read and written directly, so they must be set before a key can arrive.
 */
package com.brarifen.mall.bbc.listing;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.constants.FlagValues;
import com.brarifen.mall.bbc.constants.SearchCategoryKeys;
import com.brarifen.mall.bbc.utils.DateUtils;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.database.AppDatabase;
import com.brarifen.mall.bbc.utils.model.SearchHistory;

/**
 * Same flow as HistorySearchEditorActionListener, run from a hardware or soft Enter key. Only
 * ACTION_DOWN is handled, so each press triggers one search and not a second on key up.
 */
final class HistorySearchKeyListener implements View.OnKeyListener  {

	private SearchFragment fragment;
	HistorySearchKeyListener(SearchFragment fragment){
		this.fragment=fragment;
	}
	/**
	 * Enter down returns true, empty keyword included, so the view does not handle the key itself;
	 * every other key, and Enter up, returns false.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// If the event is a key-down event on the "enter" button
		if((keyCode==KeyEvent.KEYCODE_ENTER) && (event.getAction()==KeyEvent.ACTION_DOWN)){
        	//关闭键盘
            InputMethodManager imm = (InputMethodManager)fragment.searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
 			// Unlike the editor-action path, this does not check that getActivity() is non-null before using
 			// it.
 			imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
 			
 			//保存搜索历史数据
 			AppDatabase db=new AppDatabase(fragment.getActivity());
 			// Only this trimmed copy goes to the history table; the bundle later takes the raw
 			// text, surrounding spaces included.
 			String searchKey=fragment.searchEdit.getText().toString().trim();
 			if(!searchKey.equals("")){
				SearchListFragment listFragment=new SearchListFragment();
				Bundle bundle=new Bundle();
				String lastTime=DateUtils.getCurrentDateTime();
				// The label text is matched against the goods and shop tab texts; with no match
				// nothing is saved and the list fragment opens with an empty bundle.
				if(fragment.typeText.getText().equals(fragment.goodsText.getText())){
					// An existing goods keyword keeps its row and gets the new time; otherwise a
					// row with count 1 is added.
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
					// The goods list is cleared and refilled from every stored goods row, taking
					// the name from column 1; an empty result leaves it empty.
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
		 			// The refreshed goods list is shown over the shop list, and its adapter is
		 			// told the data changed.
		 			fragment.goodsHistoryList.setVisibility(View.VISIBLE);
		 			fragment.shopHistoryList.setVisibility(View.INVISIBLE);
		 			fragment.goodsAdapter.notifyDataSetChanged();
		 			fragment.clearButton.setVisibility(View.VISIBLE);
			 			
					//显示页面
					bundle.putString("viewflag", SearchCategoryKeys.searchGoodsKey);
					bundle.putString("searchkey", fragment.searchEdit.getText().toString());
				} else if(fragment.typeText.getText().equals(fragment.shopText.getText())){
					// Same upsert as the goods branch, keyed by the shop kind.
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
				listFragment.setArguments(bundle);
				// The cast requires the host activity to be a MainActivity.
				UiHelper.showFragment((MainActivity) fragment.getActivity(), listFragment);
        	} else {
        		// Empty or whitespace-only input shows a prompt and opens no list.
        		UiHelper.showToast(fragment.getActivity(), "请输入搜索关键字");
        	}
 			return true;
		}
		return false;
	}		
	
	
}
