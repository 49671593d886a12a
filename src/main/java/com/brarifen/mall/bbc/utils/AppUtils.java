package com.brarifen.mall.bbc.utils;

import android.util.Log;

import com.brarifen.mall.bbc.MainActivity;

/**
 * What MainActivity does on its own when no fragment takes the event.
 */
public final class AppUtils {

	/** BACK at the root of a tab: asks whether to quit (UiHelper's quit dialog). */
	public static void exit(MainActivity activity) {
		// Only shows the dialog. The quit decision is made there, not here.
		UiHelper.showQuitDialog(activity);
	}

	/**
	 * A result (code 1) came back while no fragment listens for results; there is nothing to hand
	 * it to, so it is only logged.
	 */
	public static void handleActivityResult(MainActivity activity) {
		// The activity argument is not used. Only a verbose log line is written under the
		// MainActivity tag.
		Log.v("MainActivity", "activity result without a listening fragment");
	}
}
