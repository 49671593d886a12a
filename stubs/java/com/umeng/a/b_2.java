/*
 * The shortened name under which the fragments call the analytics stand-in
 * (com.umeng.analytics.MobclickAgent in stubs/). Not a library of its own: each member hands on.
 */
package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class b_2 {

    /** onPageStart */
    public static void a(String page) {
        MobclickAgent.onPageStart(page);
    }

    /** onPageEnd */
    public static void b(String page) {
        MobclickAgent.onPageEnd(page);
    }

    /** onEvent */
    public static void a(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    /** onKillProcess */
    public static void d(Context context) {
        MobclickAgent.onKillProcess(context);
    }
}
