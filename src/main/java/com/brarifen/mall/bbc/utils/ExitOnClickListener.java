/*
 * Click listener that ends the app: it reports the process end to MobclickAgent, dismisses the
 * dialog, finishes the MainActivity and kills its own process.
 */
package com.brarifen.mall.bbc.utils;

import android.os.Process;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.view.PopupDialog;

final class ExitOnClickListener implements View.OnClickListener {
    private final PopupDialog dialog;
    private final MainActivity activity;

    ExitOnClickListener(MainActivity activity, PopupDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The analytics call comes first so that it runs before the process is killed in the last
        // step.
        com.umeng.analytics.MobclickAgent.onKillProcess(activity);
        dialog.dismiss();
        activity.finish();
        Process.killProcess(Process.myPid());
    }
}
