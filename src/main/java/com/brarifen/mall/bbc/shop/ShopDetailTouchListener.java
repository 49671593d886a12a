package com.brarifen.mall.bbc.shop;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.brarifen.mall.bbc.ActivityEventListener;

final class ShopDetailTouchListener implements ActivityEventListener {
	private ShopDetailFragment shopDetail;

	ShopDetailTouchListener(ShopDetailFragment fragment) {
		shopDetail = fragment;
	}

	@Override
	public final void onNewIntent(Intent data) {

	}

	@Override
	public final void onTouchEvent(MotionEvent event) {
		Log.v("Tag", "Activity.touch");

		int[] location = new int[2];
		// Window coordinates of the search box. They are compared with the event's X and Y, so
		// this test is right only when those coordinates share the same origin.
		shopDetail.searchEdit.getLocationInWindow(location);
		// 触点在搜索框之外时收起软键盘
		if (event.getX() > location[0]
				&& event.getX() < (location[0] + shopDetail
						.searchEdit.getWidth())
				&& event.getY() > location[1]
				&& event.getY() < (location[1] + shopDetail
						.searchEdit.getHeight())) {

		} else {
			InputMethodManager imm = (InputMethodManager) shopDetail
					.searchEdit
					.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(shopDetail.searchEdit
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
