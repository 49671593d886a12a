/*
 * Sends the checkout page's back button to UiHelper.goBack, which needs the fragment's host to be
 * a MainActivity for the cast to succeed.
 */
package com.brarifen.mall.bbc.checkout;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class BackClickListener implements View.OnClickListener
{
    private CreateOrderFragment fragment;

    BackClickListener(final CreateOrderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        MainActivity activity = (MainActivity)fragment.getActivity();
        UiHelper.goBack(activity);
    }
}
