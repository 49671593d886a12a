/*
 * Handles the confirm button of the login prompt built for BuyNowClickListener. It opens
 * UserLoginFragment on the hosting MainActivity and then closes the dialog.
 */
package com.brarifen.mall.bbc.goods;

import android.content.DialogInterface;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.order.UserLoginFragment;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * 提示用户登录对话框确定按钮的点击事件
 *
 */
final class LoginDialogOkListener implements DialogInterface.OnClickListener {

    /**
     * 外部类对象
     */
    private BuyNowClickListener host;

    /**
     * 构造函数
     *
     * @param listener 主类对象
     */
    LoginDialogOkListener(BuyNowClickListener listener) {
        host = listener;

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UserLoginFragment loginFrag = new UserLoginFragment();
        // The activity is reached through the listener's fragment field, so the cast needs that
        // fragment to be attached to a MainActivity.
        UiHelper.showFragment((MainActivity) host.fragment.getActivity(), loginFrag);
        // The dialog is closed after the login page has been requested.
        dialog.dismiss();
    }
}
