/*
 * An ImageView that shows a bitmap fetched by URL through BitmapCache. The first instance picks
 * the cache directory: external storage when it is mounted, otherwise the app files directory. It
 * then calls BitmapCache.init. display shows either the placeholder or a bitmap already in memory,
 * and otherwise queues a load with this view as the callback. onBitmapLoaded filters the result
 * against the view's current URL and passes it on through HandlerUtil after a random delay.
 * handleMessage then sets the image.
 */
package app.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import app.util.HandlerUtil;
import app.util.StorageInfo;

import java.io.File;
import java.util.Locale;
import java.util.Random;

@SuppressWarnings("deprecation")
public final class CacheImageView extends ImageView implements
		Handler.Callback, UrlSource, ImageLoadCallback {
	/**
	 * Static, so the path worked out by the first view is reused by every later one.
	 */
	private static String cacheDir;
	private static Bitmap placeholderBitmap;
	private static final Random random = new Random();

	private BitmapFilter filter;
	private String url;
	private int placeholderResId;

	public CacheImageView(Context context) {
		super(context);

		HandlerUtil.prepare();

		if (TextUtils.isEmpty(cacheDir)) {
			Context c = getContext();
			String path = c.getFilesDir().getAbsolutePath() + "/mFramework/cache/";
			StorageInfo storageInfo = new StorageInfo(c);
			String external = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(external)) {
				File file = Environment.getExternalStorageDirectory();
				path = file.getAbsolutePath() + "/mFramework/"
						+ storageInfo.getFolderName() + "/cache/";
			}

			if (!TextUtils.isEmpty("images")) {
				path += "images/";
			}

			File f = new File(path);
			if (!f.exists()) {
				f.mkdir();
			}

			cacheDir = path;
		}

		BitmapCache.init(cacheDir);
		filter = UrlMatchFilter.instance;
	}
	
	@Override
	public final String getUrl() {
		return url;
	}

	public final void setImageUrl(String url) {
		display(url, 0);
	}

	public final void display(String url, int placeholderResId) {
		this.url = url;
		this.placeholderResId = placeholderResId;
		
		// Null, blank, or the text "null" in any letter case counts as no image. For example, "
		// NULL " shows the placeholder.
		boolean empty = url == null || url.trim().length() <= 0
				|| "null".equals(url.trim().toLowerCase(Locale.getDefault()));
		if (empty) {
			setImageResource(placeholderResId);
		} else {
			Bitmap bmp = BitmapCache.get(url);
			// A recycled bitmap can't be drawn, so it is handled like a cache miss and loaded
			// again.
			if (bmp == null || bmp.isRecycled()) {
				if (placeholderResId > 0) {
					Bitmap placeholder = null;
					switch (placeholderResId) {
					case android.R.color.transparent:
						// The transparent-colour placeholder is decoded once and kept statically.
						// Any other resource id is decoded on every call.
						if (placeholderBitmap == null) {
							placeholderBitmap = BitmapFactory.decodeResource(
									getResources(), 
									android.R.color.transparent);
						}
						placeholder = placeholderBitmap;
						break;
					default:
						placeholder = BitmapFactory.decodeResource(getResources(), 
								placeholderResId);
						break;
					}
					
					setImageBitmap(placeholder);
				}
				
				BitmapCache.load(url, this);
			} else {
				setImageBitmap(bmp);
			}
		}
	}

	@Override
	public final void onBitmapLoaded(String url, Bitmap bmp) {
		// UrlMatchFilter returns null when this view has since been given a different URL, so a
		// stale bitmap is not passed on.
		if (filter != null) {
			bmp = filter.apply(this, bmp, url);
		}

		Message msg = new Message();
		msg.what = 1;
		msg.obj = new Object[] { url, bmp };
		
		// A delay of 0 to 299 ms staggers view updates when many loads finish together.
		int interval = random.nextInt(300);
		HandlerUtil.sendMessageDelayed(msg, interval, this);
	}

	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			Object loadedUrl = ((Object[]) msg.obj)[0];
			Object loadedBitmap = ((Object[]) msg.obj)[1];
			// The URL is checked again because display may have been called during the delay. A
			// mismatch or a null bitmap falls back to the placeholder.
			if (loadedBitmap == null || loadedUrl == null || !loadedUrl.equals(url)) {
				setImageResource(placeholderResId);
			} else {
				setImageBitmap((Bitmap) loadedBitmap);
			}
		}
		return false;
	}

}
