package com.brarifen.mall.bbc.order;

import android.content.DialogInterface;

/**
 * Negative button of the UnionPay plugin install question: closes the dialog.
 */
final class InstallCancelListener implements DialogInterface.OnClickListener {

    /**
     * The callback argument is unused, and this listener holds no state.
     */
    InstallCancelListener(UnionPayCallback callback) {
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int which) {
        dialog.dismiss();
    }
}
