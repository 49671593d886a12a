package com.umeng.update.net;

import org.json.JSONObject;

/**
 * The update server's answer to a check: whether a newer version is out, the size of its
 * package (total; current is what of it is downloaded, nothing yet) and the whole reply
 * (version_code, version, target_size) as data.
 */
public final class UpdateInfo {

    public boolean hasUpdate;
    public int total;
    /**
     * current is never set here, so it stays 0.
     */
    public long current;
    public JSONObject data;

    public UpdateInfo(JSONObject json) {
        // Only "yes", in any case, counts; a missing update key yields false.
        hasUpdate = "Yes".equalsIgnoreCase(json.optString("update"));
        total = json.optInt("target_size");
        data = json;
    }
}
