/*
 * Opens the receive-address page: each tap creates a new ReceiveAddressFragment and shows it
 * through UiHelper in the MainActivity that hosts the user page.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class AddressClickListener implements View.OnClickListener {
    //外部类
    private UserFragment fragment;

    AddressClickListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ReceiveAddressFragment addresses = new ReceiveAddressFragment();
        // The cast requires the user page to be attached to a MainActivity; getActivity() returns
        // null once the fragment is detached.
        UiHelper.showFragment((MainActivity) this.fragment.getActivity(), addresses);


    }
}
