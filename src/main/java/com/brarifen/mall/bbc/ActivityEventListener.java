package com.brarifen.mall.bbc;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Callbacks an activity forwards to the listener: touch events, new intents and key presses.
 * onKeyDown returns whether the key was consumed.
 */
public interface ActivityEventListener {


	/**
	 * 传递手势
	 * 
	 * @param event
	 */
	void onTouchEvent(MotionEvent event);

	/**
	 * 传递Intent
	 * 
	 * @param intent
	 */
	void onNewIntent(Intent intent);

	/**
	 * 按键监听
	 * 
	 * @param keyCode
	 * @param event
	 */
	boolean onKeyDown(int keyCode, KeyEvent event);

}
