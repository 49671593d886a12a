package com.brarifen.mall.bbc.order;

import android.content.DialogInterface;

final class ResultDialogListener implements DialogInterface.OnClickListener {

    ResultDialogListener(OrderListPayResultListener payResultListener2) {
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface,
                              int paramInt) {
        paramDialogInterface.dismiss();
    }
}
