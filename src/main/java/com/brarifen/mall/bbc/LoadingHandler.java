/*
 * Main-thread handler for the loading screen: a message whose what is 1 opens MainActivity and
 * finishes the loading activity so Back cannot return to it; other codes are ignored.
 */
package com.brarifen.mall.bbc;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class LoadingHandler extends Handler {

    private LoadingActivity activity;

    LoadingHandler(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
            break;
        }
    }
}
