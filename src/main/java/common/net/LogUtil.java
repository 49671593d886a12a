package common.net;

import android.util.Log;

/**
 * Logging for the network requests.
 */
public final class LogUtil {

    public static void error(String tag, String msg, Throwable t) {
        // Logs at error level with the throwable's stack trace.
        Log.e(tag, msg, t);
    }
}
