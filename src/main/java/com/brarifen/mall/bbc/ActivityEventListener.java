package com.brarifen.mall.bbc;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Callbacks an activity forwards to the listener: touch events, new intents and key presses.
 * handleKeyDown returns whether the key was consumed.
 */
public interface ActivityEventListener {


	/**
	 * 传递手势
	 * 
	 * @param event
	 */
	void dispatchTouch(MotionEvent event);

	/**
	 * 传递Intent
	 * 
	 * @param intent
	 */
	void handleIntent(Intent intent);

	/**
	 * 按键监听
	 * 
	 * @param keyCode
	 * @param event
	 */
	boolean handleKeyDown(int keyCode, KeyEvent event);

}
