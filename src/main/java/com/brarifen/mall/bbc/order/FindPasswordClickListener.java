/*
 * Handles a click on the login screen's find-password text. It builds a PasswordRecoveryFragment
 * whose arguments carry "actflag" set to "recover", then shows it in the hosting MainActivity.
 */
package com.brarifen.mall.bbc.order;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class FindPasswordClickListener
  implements View.OnClickListener
{
  private UserLoginFragment owner;

  FindPasswordClickListener(UserLoginFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    Bundle bundle = new Bundle();
    bundle.putString("actflag", "recover");
    PasswordRecoveryFragment recoveryFragment = new PasswordRecoveryFragment();
    recoveryFragment.setArguments(bundle);
    // The cast assumes the login fragment is attached to a MainActivity.
    UiHelper.showFragment((MainActivity)this.owner.getActivity(), recoveryFragment);
  }
}
