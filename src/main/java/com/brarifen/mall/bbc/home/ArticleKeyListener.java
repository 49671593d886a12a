/*
 * Key handler that ArticleFragment registers with MainActivity: back presses go to the web view's
 * history while it has pages to return to.
 */
package com.brarifen.mall.bbc.home;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brarifen.mall.bbc.ActivityEventListener;

final class ArticleKeyListener implements ActivityEventListener{
	private ArticleFragment fragment;
	ArticleKeyListener(ArticleFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onNewIntent(Intent intent) {}

	@Override
	public void onTouchEvent(MotionEvent ev) {}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Returning true consumes the key; false (any other key, or empty history) leaves the
		// event to the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && fragment.webView.canGoBack()) {
			fragment.webView.goBack();
			return true;
		}
		return false;
	}

}
