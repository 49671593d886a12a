/*
 * Reloads the order page unless loadProgress is already visible, choosing loadFastBuy when
 * orderType is "fastbuy" and loadCheckout otherwise.
 */
package com.brarifen.mall.bbc.checkout;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener
{
    private CreateOrderFragment fragment;

    RefreshClickListener(final CreateOrderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        if (fragment.loadProgress.getVisibility() != View.VISIBLE)
        {
            // Showing the spinner first makes a second tap during the load do nothing.
            fragment.loadProgress.setVisibility(View.VISIBLE);
            if (fragment.orderType.equals("fastbuy"))
            {
                fragment.loadFastBuy();
            }
            else
            {
                fragment.loadCheckout();
            }
        }
    }
}
