package app.net;

import java.io.InputStream;

/**
 * Receives the body of a download while it is being read.
 */
public interface StreamListener {
	/**
	 * The stream is closed once this returns, so it must not be kept for later reading.
	 */
	void onStreamReceived(InputStream is);
}
