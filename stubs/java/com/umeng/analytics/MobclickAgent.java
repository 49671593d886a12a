/*
 * Stand-in for com.umeng.analytics.MobclickAgent (Umeng analytics SDK). It is not that library:
 * every method the app calls is a no-op, and nothing is recorded or sent.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * Page, event and session hooks of the analytics SDK; all do nothing.
 */
public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
