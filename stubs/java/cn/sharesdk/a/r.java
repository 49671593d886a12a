/*
 * Stand-in for ShareSDK's one-key share, under the name cn.sharesdk.a.r that the app uses. It is
 * not ShareSDK: it keeps what was set and, on show, records the share in static fields so a test
 * can see that a share ran. Nothing is shown and nothing goes over the network.
 */
package cn.sharesdk.a;

import android.content.Context;

/**
 * One share: the setters keep their values, i(Context) records the share.
 */
public class r {

    /** Text of the last share shown. */
    public static volatile String lastText;
    /** Image URL of the last share shown. */
    public static volatile String lastImageUrl;
    /** Number of shares shown. */
    public static volatile int shareCount;

    private int notificationIcon;
    private String notificationTitle;
    private String title;
    private String text;
    private String imageUrl;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;
    private boolean silent;
    private boolean dialogMode;
    private boolean ssoDisabled;

    public r() {
    }

    /** Notification icon and title. */
    public void a(int icon, String title) {
        this.notificationIcon = icon;
        this.notificationTitle = title;
    }

    /** Title. */
    public void d(String title) {
        this.title = title;
    }

    /** Text. */
    public void e(String text) {
        this.text = text;
    }

    /** Image URL. */
    public void f(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** Link URL. */
    public void g(String url) {
        this.url = url;
    }

    /** Comment. */
    public void h(String comment) {
        this.comment = comment;
    }

    /** Site name. */
    public void i(String site) {
        this.site = site;
    }

    /** Site URL. */
    public void j(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    /** Silent share (no edit page). */
    public void a(boolean silent) {
        this.silent = silent;
    }

    /** Dialog mode. */
    public void j() {
        this.dialogMode = true;
    }

    /** No single sign-on at authorisation. */
    public void i() {
        this.ssoDisabled = true;
    }

    /** Shows the share: here it is recorded. */
    public void i(Context context) {
        synchronized (r.class) {
            lastText = text;
            lastImageUrl = imageUrl;
            shareCount++;
        }
    }
}
