/*
 * Carries one image request between the queue, a LoaderThread and DownloadCallback: the URL, the
 * callback, the resulting bitmap and the worker handling it.
 */
package app.image.cache;

import android.graphics.Bitmap;

public final class LoadRequest {

	String url;
	Bitmap bitmap;
	ImageLoadCallback callback;
	private long createdAt = System.currentTimeMillis();

	LoaderThread worker;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("url=").append(url);
		sb.append("time=").append(createdAt);
		sb.append("worker=").append(worker.getName()).append(" (")
				.append(worker.getId());
		return sb.toString();
	}
}
