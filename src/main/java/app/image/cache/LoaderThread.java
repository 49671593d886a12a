/*
 * A worker loop that serves LoadRequests while cache.running is true. The primary worker takes the
 * newest pending request and answers it from memory or from a disk-cached file. It moves any
 * request needing a download to retryQueue. Other workers take from retryQueue first, then from
 * pendingRequests, and call process, which reads the disk file or starts a download through
 * DownloadCallback.
 */
package app.image.cache;

import android.graphics.Bitmap;

import app.net.Downloader;
import app.util.UrlHasher;
import cn.sharesdk.framework.utils.BitmapHelper;

import java.io.File;
import java.io.IOException;

final class LoaderThread extends Thread {

	boolean primary;
	BitmapCache cache;
	LoadRequest currentRequest;
	/**
	 * Refreshed on every loop pass. WatchdogTask replaces a worker whose value is more than 20 s
	 * old.
	 */
	long lastActiveTime;

	public LoaderThread(BitmapCache cache) {
		this.cache = cache;
		this.lastActiveTime = System.currentTimeMillis();
	}

	@Override
	public void interrupt() {
		// Anything thrown while interrupting is swallowed, so WatchdogTask can go on installing
		// the replacement thread.
		try {
			super.interrupt();
		} catch (Throwable e) {
		}
	}

	@Override
	public void run() {
		while (cache.running) {
			try {
				if (primary) {
					LoadRequest request = null;
					
					int requestsCount = cache.pendingRequests.size();
					// Taking from the end is last-in-first-out: the most recently queued URL is
					// served first.
					if (requestsCount > 0) {
						request = (LoadRequest) cache.pendingRequests
								.remove(requestsCount - 1);
					}

					if (request != null) {
						Bitmap bm = (Bitmap) cache.memoryCache
								.get(request.url);
						if (bm != null) {
							currentRequest = request;
							currentRequest.worker = this;
							currentRequest.bitmap = bm;
							if (currentRequest.callback != null) {
								currentRequest.callback.onBitmapLoaded(
										currentRequest.url,
										currentRequest.bitmap);
							}
						} else {
							File targetFile = new File(cache.cacheDir, UrlHasher.hash(request.url));
							boolean exists = targetFile.exists();
							if (exists) {
								process(request);
							} else {
								// Above 40 waiting downloads, every pending request is dropped and
								// the oldest retry entry removed before this one is added. For
								// example, 41 entries become 40, then 41 again.
								if (cache.retryQueue.size() > 40) {
									while (cache.pendingRequests.size() > 0) {
										cache.pendingRequests.remove(0);
									}
									cache.retryQueue.remove(0);
								}
								
								cache.retryQueue.add(request);
							}
						}

						lastActiveTime = System.currentTimeMillis();
					} else {
						lastActiveTime = System.currentTimeMillis();
						// A 30 ms sleep keeps an idle worker from spinning while the queues are
						// empty.
						Thread.sleep(30);
					}
				} else {
					LoadRequest request = null;
					if (cache.retryQueue.size() > 0) {
						request = (LoadRequest) cache.retryQueue.remove(0);
					}

					if (request == null) {
						int requestsCount = cache.pendingRequests.size();
						if (requestsCount > 0) {
							request = (LoadRequest) cache.pendingRequests.remove(requestsCount - 1);
						}
					}
					
					if (request != null) {
						Bitmap bm = (Bitmap) cache.memoryCache
								.get(request.url);
						if (bm != null) {
							currentRequest = request;
							currentRequest.worker = this;
							currentRequest.bitmap = bm;
							if (currentRequest.callback != null) {
								currentRequest.callback.onBitmapLoaded(
										currentRequest.url,
										currentRequest.bitmap);
							}
						} else {
							process(request);
						}

						lastActiveTime = System.currentTimeMillis();
					} else {
						lastActiveTime = System.currentTimeMillis();
						Thread.sleep(30);
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	private void process(LoadRequest request) throws IOException {
		currentRequest = request;
		currentRequest.worker = this;

		File cacheFile = new File(cache.cacheDir, UrlHasher.hash(request.url));
		Bitmap bm = null;
		// A disk hit is decoded, cached in memory and delivered. If decoding gives null, no
		// callback is made, and the method returns in both cases.
		if (cacheFile.exists()) {
			bm = BitmapHelper.getBitmap(cacheFile.getAbsolutePath());
			if (bm != null) {
				cache.memoryCache.put(request.url, bm);
				currentRequest.bitmap = bm;
	    		if (currentRequest.callback != null) {
	    			currentRequest.callback.onBitmapLoaded(currentRequest.url, currentRequest.bitmap);
	    		}
			}
			
			currentRequest = null;
			return;
		} else {
			// The download result goes to DownloadCallback, which saves it, caches it and notifies
			// the caller.
			Downloader downloader = new Downloader();
			downloader.download(request.url, new DownloadCallback(this, cacheFile, request));
		}
		
		if (bm != null) {
			cache.memoryCache.put(request.url, bm);
			request.bitmap = bm;
			if (request.callback != null) {
				request.callback.onBitmapLoaded(request.url,
						request.bitmap);
			}
		}
		
		currentRequest = null;
	}

}
