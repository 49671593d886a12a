/*
 * Runs on the CacheWatchdog timer. While the cache is running, it starts any missing LoaderThread
 * and replaces any worker that has been idle for more than 20 s.
 */
package app.image.cache;

import java.util.TimerTask;

final class WatchdogTask extends TimerTask {

	private CacheWatchdog watchdog;
	private int countdown;

	WatchdogTask(CacheWatchdog watchdog) {
		this.watchdog = watchdog;
	}

	@Override
	public void run() {
		if (!watchdog.cache.running) {
			return;
		}

		// countdown starts at 0, so the first running tick checks the workers. After that a check
		// happens every 100 ticks, which is about 20 s at 200 ms per tick.
		countdown--;
		if (countdown > 0) {
			return;
		}

		countdown = 100;

		if (!watchdog.cache.running) {
			return;
		}

		// start missing workers and replace those inactive for too long
		long time = System.currentTimeMillis();
		for (int i = 0; i < watchdog.cache.workers.length; i++) {
			if (watchdog.cache.workers[i] == null) {
				watchdog.cache.workers[i] = new LoaderThread(watchdog.cache);
				watchdog.cache.workers[i].setName("worker " + i);
				// Only slot 0 becomes the primary worker, and a replacement keeps the role of the
				// slot it fills.
				watchdog.cache.workers[i].primary = i == 0;
				watchdog.cache.workers[i].start();
			} else {
				if (time - watchdog.cache.workers[i].lastActiveTime > 20000) {

					watchdog.cache.workers[i].interrupt();

					boolean primary = watchdog.cache.workers[i].primary;
					watchdog.cache.workers[i] = new LoaderThread(watchdog.cache);
					watchdog.cache.workers[i].setName("worker " + i);
					watchdog.cache.workers[i].primary = primary;
					watchdog.cache.workers[i].start();
				}
			}
		}
	}
}
