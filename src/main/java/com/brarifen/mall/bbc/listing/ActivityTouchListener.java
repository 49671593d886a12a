/*
 * Activity-level event hook that SearchFragment registers with MainActivity, so touches anywhere
 * in the window reach the search page. On each touch it closes the type pulldown if the point lies
 * outside it. It also hides the soft keyboard if the point lies outside the search field. New
 * intents are ignored, and key presses return false.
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

final class ActivityTouchListener implements ActivityEventListener {
	private SearchFragment search;

	ActivityTouchListener(SearchFragment search) {
		this.search = search;
	}

	public final void onNewIntent(Intent intent) {
	}

	public final void onTouchEvent(MotionEvent ev) {
		Log.v("Tag", "Activity.touch");
		// a touch outside the type pulldown closes it
		int[] location = new int[2];
		this.search.typePulldown.getLocationInWindow(location);
		// The bounds are strict, so a point exactly on an edge counts as outside. For example,
		// with the pulldown at (100,200) and size 300x150, only x in (100,400) and y in (200,350)
		// count as inside. The visibility check means a pulldown that is already hidden is left
		// alone.
		if (!((ev.getX() > location[0]) && (ev.getX() < location[0] + this.search.typePulldown.getWidth()) && (ev.getY() > location[1]) && (ev.getY() < location[1] + this.search.typePulldown.getHeight())) && (this.search.typePulldown.getVisibility() == View.VISIBLE)) {
			this.search.typePulldown.setVisibility(View.GONE);
		}
		// a touch outside the search field hides the keyboard
		int[] editLocation = new int[2];
		this.search.searchEdit.getLocationInWindow(editLocation);
		if (!((ev.getX() > editLocation[0]) && (ev.getX() < editLocation[0] + this.search.searchEdit.getWidth()) && (ev.getY() > editLocation[1]) && (ev.getY() < editLocation[1] + this.search.searchEdit.getHeight()))) {
			InputMethodManager imm = (InputMethodManager) this.search.searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// This runs on every outside touch, even when no keyboard is showing; HIDE_NOT_ALWAYS
			// leaves a keyboard the user explicitly opened.
			imm.hideSoftInputFromWindow(this.search.searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
