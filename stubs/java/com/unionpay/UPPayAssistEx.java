/*
 * Stand-in for UnionPay's payment plugin start call (UPPayAssistEx.startPay). It is not the
 * UnionPay SDK: it starts nothing and answers -1 (plugin not installed), unless a test set another
 * answer.
 */
package com.unionpay;

import android.app.Activity;

/**
 * startPay(activity, spId, sysProvider, tn, mode): 0 started, -1 plugin not installed, 2 plugin
 * needs an upgrade.
 */
public class UPPayAssistEx {

    /** The answer when no test set one: the plugin is not installed. */
    public static final int PLUGIN_NOT_INSTALLED = -1;

    private static volatile int answer = PLUGIN_NOT_INSTALLED;

    /** The trade number of the last start call, for tests. */
    public static volatile String lastTn;

    private UPPayAssistEx() {
    }

    /** For tests only: the answer of later start calls. */
    public static void setAnswer(int result) {
        answer = result;
    }

    /** Starts a UnionPay payment for trade number tn: here it only records tn. */
    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        lastTn = tn;
        return answer;
    }
}
