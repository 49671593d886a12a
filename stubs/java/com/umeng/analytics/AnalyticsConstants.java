/*
 * Stand-in for com.umeng.analytics.AnalyticsConstants (Umeng analytics SDK). It is not that library:
 * it holds only the update-server addresses read by com.umeng.update.net.UpdateCheckTask.
 */
package com.umeng.analytics;

/**
 * Addresses of the update check, tried in order. The system property umeng.update.url, when set
 * before this class is first used, is the only address; otherwise a placeholder on this machine.
 */
public class AnalyticsConstants {

    /** Placeholder: a port of this machine where no update server listens. */
    private static final String PLACEHOLDER_URL = "http://127.0.0.1:9/update";

    public static String[] updateUrls = {
            System.getProperty("umeng.update.url", PLACEHOLDER_URL)
    };

    private AnalyticsConstants() {
    }
}
