/*
 * Handles the login screen's register button. It creates a new UserRegisterFragment and shows it
 * through UiHelper in the hosting MainActivity.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class RegisterClickListener
  implements View.OnClickListener
{
  private UserLoginFragment owner;

  RegisterClickListener(UserLoginFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    UserRegisterFragment registerFragment = new UserRegisterFragment();
    UiHelper.showFragment((MainActivity)this.owner.getActivity(), registerFragment);
  }
}
