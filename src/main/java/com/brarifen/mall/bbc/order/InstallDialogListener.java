/*
 * Dismisses its dialog on click; UnionPayCallback uses it as the positive button of the
 * payment-plugin install prompt.
 */
package com.brarifen.mall.bbc.order;

import android.content.DialogInterface;

final class InstallDialogListener implements DialogInterface.OnClickListener {

    InstallDialogListener(UnionPayCallback callback) {
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int which) {
        dialog.dismiss();
    }
}
