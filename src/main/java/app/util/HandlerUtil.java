/*
 * Keeps one static Handler tied to the main looper and uses it to run a callback with the given
 * message after a delay, whichever thread makes the call.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers messages from any thread to a callback on the main thread.
 */
public final class HandlerUtil {
	private static Handler handler;

	public static synchronized void prepare() {
		if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
			handler = new Handler(Looper.getMainLooper());
		}
	}

	public static void sendMessageDelayed(final Message msg, int delayMs,
			final Handler.Callback callback) {
		prepare();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				callback.handleMessage(msg);
			}
		}, delayMs);
	}
}
