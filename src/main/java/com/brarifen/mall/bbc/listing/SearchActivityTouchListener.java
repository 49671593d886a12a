/*
 * Receives touch events that MainActivity forwards while SearchListFragment is its current
 * fragment, and closes the search UI parts the touch lands outside of. The type pull-down is
 * hidden, and the soft keyboard is dismissed when the touch falls outside the search input. The
 * intent callback does nothing, and onKeyDown returns false, leaving every key unhandled.
 */
package com.brarifen.mall.bbc.listing;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brarifen.mall.bbc.ActivityEventListener;

final class SearchActivityTouchListener implements ActivityEventListener {

	private SearchListFragment fragment;
	SearchActivityTouchListener(SearchListFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onNewIntent(Intent intent){
		
	}
	@Override
	public void onTouchEvent(MotionEvent touchEvent){
		Log.v("Tag","Activity.touch");
        //如果点击的焦点不在搜索编辑框内部且搜索编辑框正在显示时，关闭搜索编辑框
        int[] location = new int[2];
        // Example: a pull-down at window position (0, 100), 300 wide and 50 tall, keeps a touch at
        // (150, 120) inside; a touch at (150, 160) is outside and hides it if visible.
        fragment.typePulldown.getLocationInWindow(location);
        // The bounds are strict, so a touch exactly on an edge counts as outside. The event x and
        // y are compared against window coordinates, as the activity gets them.
        if(!((touchEvent.getX()>location[0] && touchEvent.getX()<location[0]+fragment.typePulldown.getWidth())
				&& (touchEvent.getY()>location[1] && touchEvent.getY()<location[1]+fragment.typePulldown.getHeight()))){
        	if(fragment.typePulldown.getVisibility()==View.VISIBLE){
					fragment.typePulldown.setVisibility(View.GONE);
			}
        }
        
        //对于键盘中搜索栏的控制,使用每个fragment的up键盘处理
        int[] searchtxt = new int[2];
        fragment.searchTitle.searchInput.getLocationInWindow(searchtxt);
        if(!((touchEvent.getX()>searchtxt[0] && touchEvent.getX()<searchtxt[0]+fragment.searchTitle.searchInput.getWidth())
				&& (touchEvent.getY()>searchtxt[1] && touchEvent.getY()<searchtxt[1]+fragment.searchTitle.searchInput.getHeight()))){
        	// The keyboard is asked to hide on every touch outside the input, whether or not it is
        	// showing.
        	InputMethodManager imm = (InputMethodManager)fragment.searchTitle.searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
 			imm.hideSoftInputFromWindow(fragment.searchTitle.searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
	}
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		return false;
	}
}
