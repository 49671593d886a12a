package com.cj.listener;

/**
 * Told by MyScrollLayout which page a swipe has settled on.
 */
public interface OnPageSelectedListener {

	/**
	 * Called on every snap, even back to the same page; whichPage is 0-based and already clamped.
	 */
	void onPageSelected(int whichPage);
}
