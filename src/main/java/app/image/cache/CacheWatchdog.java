/*
 * A Timer holding the cache that runs a WatchdogTask every 200 ms, starting at once.
 */
package app.image.cache;

import java.util.Timer;

final class CacheWatchdog extends Timer {

	BitmapCache cache;

	public CacheWatchdog(BitmapCache cache) {
		this.cache = cache;
		WatchdogTask task = new WatchdogTask(this);
		schedule(task, 0, 200);
	}

}
