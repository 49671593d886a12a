/*
 * Opens a connection to the URL, throws an IOException for any status outside 200–299, and hands
 * the body stream to the listener. The stream is closed and the connection dropped even when the
 * listener throws.
 */
package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Synchronous HTTP GET that hands the response body to a listener.
 */
public class Downloader {

	public void download(String url, StreamListener listener) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		try {
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			InputStream is = conn.getInputStream();
			try {
				listener.onStreamReceived(is);
			} finally {
				is.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
