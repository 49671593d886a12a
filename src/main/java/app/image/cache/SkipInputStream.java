/*
 * Wraps a stream so skip keeps calling the underlying skip until n bytes are passed or a call
 * skips none, then returns the total.
 */
package app.image.cache;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class SkipInputStream extends FilterInputStream {
	private InputStream in;

	protected SkipInputStream(InputStream in) {
		super(in);
		this.in = in;
	}

	@Override
	public long skip(long n) throws IOException {
		long skipped = 0;
		while (skipped < n) {
			long s = in.skip(n - skipped);
			if (s == 0) { // nothing more could be skipped
				break;
			}
			skipped += s;
		}
		return skipped;
	}

}
