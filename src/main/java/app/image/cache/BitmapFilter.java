package app.image.cache;

import android.graphics.Bitmap;

/**
 * Decides which bitmap a source gets for a loaded URL; null means none.
 */
public interface BitmapFilter {
	/**
	 * The source receives the returned bitmap, not bmp, and that may be bmp itself.
	 */
	Bitmap apply(UrlSource source, Bitmap bmp, String cachedUrl);
}
