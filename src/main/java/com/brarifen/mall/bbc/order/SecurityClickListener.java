/*
 * Opens PasswordRecoveryFragment from the user page's password row, with an arguments bundle whose
 * actflag is set to security. The new fragment is shown in the host MainActivity.
 */
package com.brarifen.mall.bbc.order;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class SecurityClickListener implements View.OnClickListener {
    private UserFragment fragment;

    SecurityClickListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Bundle args = new Bundle();
        // Arguments are attached before showFragment, so the new page already has them when it
        // starts.
        args.putString("actflag", "security");
        PasswordRecoveryFragment security = new PasswordRecoveryFragment();
        security.setArguments(args);
        UiHelper.showFragment((MainActivity) this.fragment.getActivity(), security);

    }
}
