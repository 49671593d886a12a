package com.brarifen.mall.bbc;

/**
 * Keeps the splash on screen for a while, then tells LoadingActivity's handler (message 1) to
 * open MainActivity.
 */
final class LoadingTask implements Runnable {

	private static final long SPLASH_MILLIS = 2000L;

	private LoadingActivity activity;

	LoadingTask(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// This blocks the calling thread for two seconds.
			Thread.sleep(SPLASH_MILLIS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// An interrupt only cuts the wait short, and message 1 is still sent.
		activity.handler.sendEmptyMessage(1);
	}
}
