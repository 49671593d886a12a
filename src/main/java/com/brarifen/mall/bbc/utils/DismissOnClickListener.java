/*
 * Click listener that dismisses the PopupDialog it was built with, so a dialog button can close
 * that dialog.
 */
package com.brarifen.mall.bbc.utils;

import android.view.View;

import com.brarifen.mall.bbc.utils.view.PopupDialog;

final class DismissOnClickListener implements View.OnClickListener {
    private final PopupDialog dialog;

    DismissOnClickListener(PopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
