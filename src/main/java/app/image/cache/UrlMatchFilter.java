/*
 * A shared filter that returns the bitmap only when its URL is non-blank and equals the source's
 * current URL. Otherwise it returns null.
 */
package app.image.cache;

import android.graphics.Bitmap;

public final class UrlMatchFilter implements BitmapFilter {
	public static final UrlMatchFilter instance = new UrlMatchFilter(); 
	
	private UrlMatchFilter() {}
	
	@Override
	public Bitmap apply(UrlSource source, Bitmap bmp, String cachedUrl) {
		if (cachedUrl == null || cachedUrl.trim().length() <= 0
				|| !cachedUrl.equals(source.getUrl())) {
			return null;
		} else {
			return bmp;
		}
	}

}
