/*
 * Stand-in for ShareSDK's one-key share (OnekeyShare). It is not ShareSDK: it keeps what was set
 * and, on show, records the share in static fields so a test can see that a share ran. Nothing is shown and nothing goes over the network.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

/**
 * One share: the setters keep their values, show(Context) records the share.
 */
public class OnekeyShare {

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

    public OnekeyShare() {
    }

    /** Notification icon and title. */
    public void setNotification(int icon, String title) {
        this.notificationIcon = icon;
        this.notificationTitle = title;
    }

    /** Title. */
    public void setTitle(String title) {
        this.title = title;
    }

    /** Text. */
    public void setText(String text) {
        this.text = text;
    }

    /** Image URL. */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** Link URL. */
    public void setUrl(String url) {
        this.url = url;
    }

    /** Comment. */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /** Site name. */
    public void setSite(String site) {
        this.site = site;
    }

    /** Site URL. */
    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    /** Silent share (no edit page). */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /** Dialog mode. */
    public void setDialogMode() {
        this.dialogMode = true;
    }

    /** No single sign-on at authorisation. */
    public void disableSSOWhenAuthorize() {
        this.ssoDisabled = true;
    }

    /** Shows the share: here it is recorded. */
    public void show(Context context) {
        synchronized (OnekeyShare.class) {
            lastText = text;
            lastImageUrl = imageUrl;
            shareCount++;
        }
    }
}
