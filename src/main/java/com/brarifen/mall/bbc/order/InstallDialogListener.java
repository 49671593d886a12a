package com.brarifen.mall.bbc.order;

import android.content.DialogInterface;

final class InstallDialogListener implements DialogInterface.OnClickListener {

    InstallDialogListener(UnionPayCallback paramUnionPayCallback) {
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface,
                              int paramInt) {
        paramDialogInterface.dismiss();
    }
}
