/*
 * Receives the intent that carries a payment outcome in its pay_result extra, shows the outcome in
 * a dialog on UserOrderFragment's activity, and reloads the order list from page 1 after a
 * success. UserOrderFragment gives this listener to MainActivity.setCurrentFragment while the list
 * is showing. Touch and key events are ignored.
 */
package com.brarifen.mall.bbc.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.brarifen.mall.bbc.ActivityEventListener;

final class OrderListPayResultListener implements ActivityEventListener {

    private UserOrderFragment fragment;

    OrderListPayResultListener(UserOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // The extra is matched case-insensitively against success, fail and cancel; any other
            // value keeps the initial message.
            String payResult = bundle.getString("pay_result");
            String msg = "";
            if (payResult.equalsIgnoreCase("success")) {
                msg = "";
            } else if (payResult.equalsIgnoreCase("fail")) {
                msg = "";
            } else if (payResult.equalsIgnoreCase("cancel")) {
                msg = "用户取消了支付";
            }
            // Both the dialog and the reload need an attached activity. If the fragment is
            // detached, nothing more happens.
            if (this.fragment.getActivity() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
                builder.setTitle("");
                builder.setMessage(msg);
                builder.setInverseBackgroundForced(true);
                builder.setNegativeButton("", new ResultDialogListener(this));
                builder.create().show();
                if (payResult.equalsIgnoreCase("success")) {
                    // A success resets the list the way a pull refresh does: load-more is
                    // disabled, page goes back to 1, and the progress bar is shown before
                    // loadOrders.
                    this.fragment.listView.setPullLoadEnable(false);
                    this.fragment.page = 1;
                    this.fragment.loadProgress.setVisibility(View.VISIBLE);
                    this.fragment.loadOrders();
                }
            }
        }
    }

    @Override
    public final void onTouchEvent(MotionEvent event) {
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves the key event to the caller.
        return false;
    }
}
