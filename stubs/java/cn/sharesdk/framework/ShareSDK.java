/*
 * Stand-in for the ShareSDK start/stop calls. It is not ShareSDK: both calls do nothing, and
 * nothing is sent.
 */
package cn.sharesdk.framework;

import android.content.Context;

/**
 * Start (initSDK) and stop (stopSDK) of the share SDK.
 */
public class ShareSDK {

    private ShareSDK() {
    }

    /** Starts the share SDK; nothing to start here. */
    public static void initSDK(Context context) {
    }

    /** Stops the share SDK; nothing to stop here. */
    public static void stopSDK() {
    }
}
