/*
 * Hides the order success layout and opens a UserOrderFragment whose actflag argument is
 * OrderStatus.nopayedStatus, shown through UiHelper.
 */
package com.brarifen.mall.bbc.checkout;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.constants.OrderStatus;
import com.brarifen.mall.bbc.order.UserOrderFragment;
import com.brarifen.mall.bbc.utils.UiHelper;

final class SuccessClickListener implements View.OnClickListener
{
    private CreateOrderFragment fragment;

    SuccessClickListener(final CreateOrderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        fragment.successLayout.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putString("actflag", OrderStatus.nopayedStatus);
        UserOrderFragment orderFragment = new UserOrderFragment();
        orderFragment.setArguments(bundle);

        // As in the other listeners, the host must be a MainActivity for this cast.
        UiHelper.showFragment((MainActivity)fragment.getActivity(), orderFragment);
    }
}
