/*
 * Background update check. It builds the request JSON from UpdateManager, sends it through the
 * inherited execute to each configured update server in turn, and reports the outcome back to
 * UpdateManager. A reply with an update triggers, in order, the progress listener, saving,
 * applying and notifying with the update data. No reply, no update or any exception notifies with
 * null.
 */
package com.umeng.update.net;

import android.content.Context;

import com.umeng.analytics.AnalyticsConstants;

import common.net.LogUtil;
import common.net.RequestClient;

import org.json.JSONObject;

public final class UpdateCheckTask extends RequestClient implements Runnable {

    private UpdateManager updateManager;
    private Context appContext;

    public UpdateCheckTask(UpdateManager updateManager, Context context) {
        this.updateManager = updateManager;
        // Only the application context is kept, not the context passed in.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void run() {
        try {
            JSONObject jsonObject = updateManager.buildRequestJson(appContext);
            UpdateResponse res = new UpdateResponse(updateManager, jsonObject);
            UpdateInfo updateInfo = null;

            // Try each server address until one returns a response
            String[] updateUrls = AnalyticsConstants.updateUrls;
            // If every server returns null, or the list is empty, updateInfo stays null and is
            // reported as no update.
            for (int i = 0; i < updateUrls.length; i++) {
                String url = updateUrls[i];
                res.setBaseUrl(url);
                updateInfo = (UpdateInfo) execute(res, UpdateInfo.class);
                if (updateInfo != null)
                    break;
            }
            if (updateInfo == null) {
                UpdateManager.notifyResult(updateManager, null);
            } else if (updateInfo.hasUpdate) {
                if (updateManager.listener != null) {
                    updateManager.listener.onProgress(updateInfo.total, updateInfo.current);
                }
                UpdateManager.saveUpdateInfo(updateManager, appContext, updateInfo);
                UpdateManager.applyUpdateInfo(updateManager, appContext, updateInfo);
                UpdateManager.notifyResult(updateManager, updateInfo.data);
            } else {
                UpdateManager.notifyResult(updateManager, null);
            }
        } catch (Exception e) {
            UpdateManager.notifyResult(updateManager, null);
            LogUtil.error("MobclickAgent", "reques update error", e);
        }
    }
}
