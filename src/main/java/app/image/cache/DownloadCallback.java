/*
 * Handles a downloaded image stream for one LoadRequest. It decodes the stream, writes it to the
 * cache file, puts it in memoryCache and notifies the request's callback. Clearing
 * worker.currentRequest marks the worker as finished, both after a failed decode and at the end.
 */
package app.image.cache;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import app.net.StreamListener;
import cn.sharesdk.framework.utils.BitmapHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

final class DownloadCallback implements StreamListener {
	private final File file;
	private final LoadRequest request;
	private LoaderThread worker;
	
	DownloadCallback(LoaderThread worker, File file, LoadRequest request) {
		this.worker = worker;
		this.file = file;
		this.request = request;
	}

	@Override
	public void onStreamReceived(InputStream is) {
		// SkipInputStream makes skip keep going until n bytes are passed or the stream stops
		// advancing.
		Bitmap bm = BitmapHelper.getBitmap(new SkipInputStream(is));
		if (bm == null || bm.isRecycled()) {
			worker.currentRequest = null;
			return;
		}
		
		try {
			if (file.exists()) {
				file.delete();
			}
			
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			
			file.createNewFile();

			// The file is written as JPEG unless the type from BitmapHelper.getImageType ends in
			// png or gif, which are written as PNG.
			CompressFormat format = CompressFormat.JPEG;
			String path = BitmapHelper.getImageType(file.getAbsolutePath());
			if (path != null && (path.endsWith("png") || path.endsWith("gif"))) {
				format = CompressFormat.PNG;
			}
			
			FileOutputStream fos = new FileOutputStream(file);
			bm.compress(format, 100, fos);
			fos.flush();
			fos.close();
		} catch (Throwable t) {
			if (file.exists()) {
				file.delete();
			}
		}

		if (bm != null) {
			worker.cache.memoryCache.put(request.url, bm);
			request.bitmap = bm;
			if (request.callback != null) {
				request.callback.onBitmapLoaded(request.url,
						request.bitmap);
			}
		}

		worker.currentRequest = null;
	}
}
