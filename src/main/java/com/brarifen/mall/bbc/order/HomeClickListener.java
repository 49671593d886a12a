/*
 * Handles the login screen's title-bar back button. It sets AppState.defaultTab to "main", then
 * goes back through UiHelper on the hosting MainActivity.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.AppState;

final class HomeClickListener
  implements View.OnClickListener
{
  private UserLoginFragment owner;

  HomeClickListener(UserLoginFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    AppState.defaultTab = "main";
    UiHelper.goBack((MainActivity)this.owner.getActivity());
  }
}
