/*
 * Opens the receive-address screen from the checkout page, passing a type argument of "order" in
 * its Bundle and showing it through UiHelper in the hosting activity.
 */
package com.brarifen.mall.bbc.checkout;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.order.ReceiveAddressFragment;
import com.brarifen.mall.bbc.utils.UiHelper;

final class AddressClickListener implements View.OnClickListener
{
    private CreateOrderFragment fragment;

    AddressClickListener(final CreateOrderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        Bundle args = new Bundle();
        args.putString("type", "order");
        ReceiveAddressFragment addressFragment = new ReceiveAddressFragment();
        addressFragment.setArguments(args);
        // The host must be a MainActivity, or this cast throws.
        UiHelper.showFragment((MainActivity)fragment.getActivity(), addressFragment);
    }
}
