/*
 * Hides the soft keyboard when the user touches the address form outside its four text inputs.
 * ReceiveAddressAddFragment registers this ActivityEventListener with MainActivity, which forwards
 * touches to onTouchEvent. New intents are ignored, and key presses are not consumed. On each
 * touch, every input's window position is read and tested against the touch point. The input
 * method service is asked to hide the keyboard when none of the inputs contains the point.
 */
package com.brarifen.mall.bbc.order;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.brarifen.mall.bbc.ActivityEventListener;

/**
 * 触屏隐藏键盘事件
 */
final class HideKeyboardTouchListener implements ActivityEventListener {
	/**
	 * Fragment whose nameInput, mobileInput, zipcodeInput and addressInput are read on every
	 * touch.
	 */
	private ReceiveAddressAddFragment fragment;
	
	HideKeyboardTouchListener(ReceiveAddressAddFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onNewIntent(Intent intent) {
	}

	@Override
	public final void onTouchEvent(MotionEvent event) {
		Log.v("Tag", "Activity.touch");

		// One buffer is reused for each field. getLocationInWindow overwrites both entries each
		// time.
		int coords[] = { 0, 0 };
		// 获取其各个坐标
		Boolean onName, onMobile, onZipcode, onAddress;

		fragment.nameInput.getLocationInWindow(coords);
		// The bounds are strict. With an input at x=20 and a width of 100, a touch counts only for
		// 20 < x < 120, so x=20 itself is outside.
		onName = event.getX() > coords[0]
				&& event.getX() < coords[0] + fragment.nameInput.getWidth()
				&& event.getY() > coords[1]
				&& event.getY() < coords[1] + fragment.nameInput.getHeight();

		fragment.mobileInput.getLocationInWindow(coords);
		onMobile = event.getX() > coords[0]
				&& event.getX() < coords[0] + fragment.mobileInput.getWidth()
				&& event.getY() > coords[1]
				&& event.getY() < coords[1] + fragment.mobileInput.getHeight();

		fragment.zipcodeInput.getLocationInWindow(coords);
		onZipcode = event.getX() > coords[0]
				&& event.getX() < coords[0] + fragment.zipcodeInput.getWidth()
				&& event.getY() > coords[1]
				&& event.getY() < coords[1] + fragment.zipcodeInput.getHeight();

		fragment.addressInput.getLocationInWindow(coords);
		onAddress = event.getX() > coords[0]
				&& event.getX() < coords[0] + fragment.addressInput.getWidth()
				&& event.getY() > coords[1]
				&& event.getY() < coords[1] + fragment.addressInput.getHeight();

		// The keyboard is hidden only when the touch falls outside all four inputs.
		if (onName == false && onMobile == false && onZipcode == false
				&& onAddress == false) {
			// Hiding goes through nameInput's context and window token. All four inputs sit in the
			// same fragment view and so share one window.
			InputMethodManager imm = (InputMethodManager) fragment.nameInput
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(fragment.nameInput.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves every key press for the activity to handle.
		return false;
	}
}
