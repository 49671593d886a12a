package app.image.cache;

import java.util.Timer;

/**
 * Timer that checks the worker threads every 200 ms.
 */
final class CacheWatchdog extends Timer {

	BitmapCache cache;

	public CacheWatchdog(BitmapCache cache) {
		this.cache = cache;
		WatchdogTask wdt = new WatchdogTask(this);
		schedule(wdt, 0, 200);
	}

}
