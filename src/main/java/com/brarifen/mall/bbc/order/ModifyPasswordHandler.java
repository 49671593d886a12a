/*
 * Finishes a change-password request. Message 1 toasts success and goes back, but only while the
 * fragment is attached. Message 2 toasts the errorMessage written by
 * ModifyPasswordResponseHandler, and other codes are ignored.
 */
package com.brarifen.mall.bbc.order;

import android.os.Handler;
import android.os.Message;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class ModifyPasswordHandler extends Handler
{
  private ModifyPasswordFragment owner;

  ModifyPasswordHandler(ModifyPasswordFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
      if (this.owner.getActivity() != null)
      {
        UiHelper.showToast(this.owner.getActivity(), "设置新密码成功");
        UiHelper.goBack((MainActivity)this.owner.getActivity());
      }
      break;
    case 2:
      UiHelper.showToast(this.owner.getActivity(), this.owner.errorMessage);
      break;
    default:
      break;
    }
  }
}
