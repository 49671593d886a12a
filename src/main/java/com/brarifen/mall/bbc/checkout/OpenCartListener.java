package com.brarifen.mall.bbc.checkout;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * Opens the cart screen; the fragment must be hosted by MainActivity or the cast fails.
 */
final class OpenCartListener implements View.OnClickListener
{
    private CartFragment fragment;

    OpenCartListener(final CartFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        UiHelper.showCart((MainActivity)fragment.getActivity());
    }
}
