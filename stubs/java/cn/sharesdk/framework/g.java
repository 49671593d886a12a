/*
 * Stand-in for the ShareSDK start/stop calls, under the name cn.sharesdk.framework.g that the app
 * uses. It is not ShareSDK: both calls do nothing, and nothing is sent.
 */
package cn.sharesdk.framework;

import android.content.Context;

/**
 * Start (a(Context)) and stop (a()) of the share SDK.
 */
public class g {

    private g() {
    }

    /** Starts the share SDK; nothing to start here. */
    public static void a(Context context) {
    }

    /** Stops the share SDK; nothing to stop here. */
    public static void a() {
    }
}
