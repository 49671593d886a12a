/*
 * Stand-in for com.umeng.analytics.AnalyticsConfig (Umeng analytics SDK). It is not that library:
 * the switch the app sets is ignored, since the stand-in sends nothing anyway.
 */
package com.umeng.analytics;

/**
 * Analytics settings; only the switch the app sets.
 */
public class AnalyticsConfig {

    private AnalyticsConfig() {
    }

    public static void setEnabled(boolean enabled) {
    }
}
