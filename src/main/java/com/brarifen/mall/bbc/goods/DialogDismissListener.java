package com.brarifen.mall.bbc.goods;

import android.content.DialogInterface;

/**
 * 用于关闭对话框的按钮的事件
 *
 */
final class DialogDismissListener implements DialogInterface.OnClickListener {

    /**
     * 构造函数
     *
     * @param listener 主类对象
     */
    DialogDismissListener(BuyNowClickListener listener) {

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; the passed listener is ignored and never stored.
        dialog.dismiss();
    }
}
