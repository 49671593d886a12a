/*
 * Finishes a login attempt for UserLoginFragment using the messages posted by
 * LoginResponseHandler: 1 for success and 2 for failure. Any other code is ignored.
 */
package com.brarifen.mall.bbc.order;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.AppState;

final class LoginHandler extends Handler
{
  private UserLoginFragment owner;

  LoginHandler(UserLoginFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
      UiHelper.showToast(this.owner.getActivity(), (String)message.obj);
      // requestCode comes from the fragment's arguments and is 0 when none were given. A value of
      // 100 opens the coupon screen, 101 opens favourites, and any other value, including 0, goes
      // back.
      if (this.owner.requestCode == 100)
      {
        UserCouponFragment couponFragment = new UserCouponFragment();
        UiHelper.showFragment((MainActivity)this.owner.getActivity(), couponFragment);
      }
      else if (this.owner.requestCode == 101)
      {
        FavoriteFragment favoriteFragment = new FavoriteFragment();
        UiHelper.showFragment((MainActivity)this.owner.getActivity(), favoriteFragment);
      }
      else
      {
        UiHelper.goBack((MainActivity)this.owner.getActivity());
      }
      this.owner.loadProgressLayout.setVisibility(View.GONE);
      break;
    case 2:
      // LoginResponseHandler writes errorMessage before sending message 2, so this toast shows
      // either the server's "msg" or the CommonUtils.empty() text.
      UiHelper.showToast(this.owner.getActivity(), this.owner.errorMessage);
      this.owner.loadProgressLayout.setVisibility(View.GONE);
      break;
    default:
      break;
    }
  }
}
