/*
 * Keeps one shared image cache for the process. load queues requests in pendingRequests and sets
 * running, and get reads memoryCache. The constructor creates the cache directory and starts a
 * CacheWatchdog, which launches the LoaderThread workers once running is true. Those workers move
 * each result into memoryCache. init must run first, or load and get throw.
 */
package app.image.cache;

import android.graphics.Bitmap;

import java.io.File;
import java.util.Vector;
import java.util.WeakHashMap;

@SuppressWarnings("deprecation")
public final class BitmapCache {
	private static BitmapCache instance;

	Vector pendingRequests = new Vector();
	Vector retryQueue = new Vector();
	LoaderThread[] workers = new LoaderThread[5];
	/**
	 * Keys are held weakly, so an entry can vanish once its URL string has no other strong
	 * reference.
	 */
	WeakHashMap memoryCache = new WeakHashMap();

	File cacheDir;
	boolean running;

	private BitmapCache(String cacheDir) {
		this.cacheDir = new File(cacheDir);
		if (!this.cacheDir.exists()) {
			this.cacheDir.mkdirs();
		}

		// start watchdog
		new CacheWatchdog(this);
	}

	public static synchronized void init(String cacheDir) {
		if (instance == null) {
			instance = new BitmapCache(cacheDir);
		}
	}

	public static void load(String url, ImageLoadCallback callback) {
		if (instance == null) {
			throw new RuntimeException(
					"Call BitmapCache.init(String) before start");
		}

		if (url != null) {
			LoadRequest request = new LoadRequest();
			request.url = url;
			request.callback = callback;
			instance.pendingRequests.add(request);

			// Past 50 entries the oldest ones, at index 0, are dropped until 40 remain. Workers
			// take from the tail, so the newest requests survive.
			if (instance.pendingRequests.size() > 50) {
				while (instance.pendingRequests.size() > 40) {
					instance.pendingRequests.remove(0);
				}
			}

			if (instance == null) {
				throw new RuntimeException(
						"Call BitmapCache.init(String) before start");
			}
			instance.running = true;
		}
	}

	public static Bitmap get(String url) {
		if (instance == null) {
			throw new RuntimeException(
					"Call BitmapCache.init(String) before start");
		}
		return (Bitmap) instance.memoryCache.get(url);
	}

}
