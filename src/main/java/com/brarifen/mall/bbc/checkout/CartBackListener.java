package com.brarifen.mall.bbc.checkout;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * Back at the cart tab's root goes to the home tab; needs a MainActivity host or the cast fails.
 */
final class CartBackListener implements View.OnClickListener
{
    private CartFragment fragment;

    CartBackListener(final CartFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        // The activity is read at click time rather than cached, so this follows the fragment's
        // current host.
        UiHelper.goHome((MainActivity)fragment.getActivity());
    }
}
