package app.image.cache;

import android.graphics.Bitmap;

/**
 * Told on a worker thread when the bitmap for a URL is ready.
 */
public interface ImageLoadCallback {
	/**
	 * This runs off the main thread, so any view updates have to be posted back to it.
	 */
	void onBitmapLoaded(String url, Bitmap bmp);
}
