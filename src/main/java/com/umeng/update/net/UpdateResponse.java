/*
 * Request whose JSON body is the one built before sending; UpdateCheckTask sets its base URL
 * before each server attempt.
 */
package com.umeng.update.net;

import common.net.Request;

import org.json.JSONObject;

public final class UpdateResponse extends Request {

    private JSONObject json;

    public UpdateResponse(UpdateManager updateManager, JSONObject json) {
        super(null);
        this.json = json;
    }

    @Override
    public final JSONObject getJson() {
        return json;
    }

    @Override
    public final String getName() {
        return name;
    }
}
