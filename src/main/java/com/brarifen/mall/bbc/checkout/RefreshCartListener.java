/*
 * Reloads the cart on tap only while AppState.session is set; with no session the tap does
 * nothing.
 */
package com.brarifen.mall.bbc.checkout;

import android.view.View;

import com.brarifen.mall.bbc.utils.AppState;

final class RefreshCartListener implements View.OnClickListener
{
    private CartFragment fragment;

    RefreshCartListener(final CartFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        if(AppState.session != null)
        {
            fragment.refreshCart();
        }
    }
}
