/*
 * Handles activity-level touch and back-key events for the order page. A touch outside an entry of
 * adapterItems hides the soft keyboard. The back key first closes the shipping or pickup-store
 * panel before the host acts on it.
 */
package com.brarifen.mall.bbc.checkout;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brarifen.mall.bbc.ActivityEventListener;

final class CheckoutEventHandler implements ActivityEventListener
{
    private CreateOrderFragment fragment;

    CheckoutEventHandler(final CreateOrderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onNewIntent(Intent intent){}

    @Override
    public final void onTouchEvent(MotionEvent event) {
        // Each item's on-screen box is tested with strict bounds, so a touch exactly on an edge
        // counts as outside; the first item missed supplies the window token and the loop stops
        // there.
        for (int i = 0; i < fragment.adapterItems.size(); i++) {
            int[] location = new int[2];
            fragment.adapterItems.get(i).getLocationOnScreen(location);
            if (!(event.getX() > location[0]
                && event.getX() < location[0] + fragment.adapterItems.get(i).getWidth() && event.getY() > location[1]
                && event.getY() < location[1] + fragment.adapterItems.get(i).getHeight()))
            {
                View view = fragment.adapterItems.get(i);
                ((InputMethodManager) view.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(fragment
                    .adapterItems.get(i).getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            }
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // A held-down back key, with a repeat count above zero, falls through to false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (fragment.shipLayout.isShown() || fragment.storeLayout.isShown()) {
                fragment.shipLayout.setVisibility(View.GONE);
                fragment.storeLayout.setVisibility(View.GONE);
                // Both panels are hidden together and the key is consumed; returning false lets
                // the host handle back as usual.
                return true;
            }
        }
        return false;
    }
}
