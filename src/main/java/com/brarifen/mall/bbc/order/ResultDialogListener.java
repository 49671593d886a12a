/*
 * Dismisses the payment-result dialog that OrderListPayResultListener shows, when its single
 * button is clicked.
 */
package com.brarifen.mall.bbc.order;

import android.content.DialogInterface;

final class ResultDialogListener implements DialogInterface.OnClickListener {

    ResultDialogListener(OrderListPayResultListener listener) {
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int which) {
        dialog.dismiss();
    }
}
