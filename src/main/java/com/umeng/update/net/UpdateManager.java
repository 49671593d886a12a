/*
 * buildRequestJson reads the package name, version code and version name from the package manager.
 * The static helpers take the manager first, but only notifyResult uses it, storing the data in
 * the volatile result so other threads see it. saveUpdateInfo writes the reply to private
 * preferences, and applyUpdateInfo posts a notification titled with the reply's version.
 */
package com.umeng.update.net;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.umeng.update.util.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The caller's side of an UpdateCheckTask: builds the check's JSON, holds the listener told of an
 * update, saves and announces the update, and keeps the result (the update's data, or null when
 * there is none).
 */
public class UpdateManager {

    private static final String PREFS = "umeng_update";
    private static final String CHANNEL = "umeng_update";
    /**
     * A fixed id means each new announcement replaces the previous notification instead of adding
     * another.
     */
    private static final int NOTIFICATION_ID = 0x7570;

    public ProgressListener listener;
    public volatile JSONObject result;

    public JSONObject buildRequestJson(Context context)
            throws PackageManager.NameNotFoundException, JSONException {
        PackageInfo info = context.getPackageManager().getPackageInfo(
                context.getPackageName(), 0);
        JSONObject json = new JSONObject();
        json.put("package", context.getPackageName());
        json.put("version_code", info.versionCode);
        json.put("version", info.versionName);
        return json;
    }

    static void notifyResult(UpdateManager manager, JSONObject data) {
        manager.result = data;
    }

    static void saveUpdateInfo(UpdateManager manager, Context context, UpdateInfo info) {
        // commit writes synchronously and blocks the calling thread; update_info holds the reply's
        // full JSON text.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("update_info", info.data.toString()).commit();
    }

    static void applyUpdateInfo(UpdateManager manager, Context context, UpdateInfo info) {
        UpdateNotification notification = new UpdateNotification(context);
        notification.setIcon(0)
                .setWhen(System.currentTimeMillis())
                .setTicker(info.data.optString("version"))
                .setAutoCancel(true);
        notification.show(info);
    }

    /**
     * The download notification that announces the update, built by NotificationHelper.
     */
    private static final class UpdateNotification extends NotificationHelper {

        UpdateNotification(Context context) {
            super(context);
        }

        void show(UpdateInfo info) {
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // From API 26 a notification needs a channel or it is not shown, so the channel is
            // created first (creating an existing one again is harmless) and then set on the
            // builder.
            if (Build.VERSION.SDK_INT >= 26) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL,
                        context.getApplicationInfo().loadLabel(context.getPackageManager()),
                        NotificationManager.IMPORTANCE_DEFAULT));
                builder.setChannelId(CHANNEL);
            }
            builder.setContentTitle(info.data.optString("version"));
            nm.notify(NOTIFICATION_ID, builder.build());
        }
    }
}
