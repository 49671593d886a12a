package com.brarifen.mall.bbc.order;

import android.view.View;

import com.c.a.a.a_2;
import com.c.a.a.n;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;

final class ModifyPasswordClickListener
  implements View.OnClickListener
{
  private ModifyPasswordFragment owner;

  ModifyPasswordClickListener(ModifyPasswordFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.owner.oldPasswordEdit.getText().toString().trim().equals(""))
    {
      UiHelper.showToast(this.owner.getActivity(), "请输入原始密码！");
      return;
    }
    if (this.owner.newPasswordEdit.getText().toString().trim().equals(""))
    {
      UiHelper.showToast(this.owner.getActivity(), "请输入新密码！");
      return;
    }
    if (this.owner.newRepasswordEdit.getText().toString().trim().equals(""))
    {
      UiHelper.showToast(this.owner.getActivity(), "请再次输入新密码！");
      return;
    }
    if (!this.owner.newPasswordEdit.getText().toString().trim().equals(this.owner.newRepasswordEdit.getText().toString().trim()))
    {
      UiHelper.showToast(this.owner.getActivity(), "密码输入不一致！");
      return;
    }
    this.owner.progressBar.setVisibility(View.VISIBLE);
    a_2 client = new a_2();
    client.a(TimeoutConstants.timeoutMillis);
    n params = new n();
    params.a("session", AppState.session);
    params.a("old_password", this.owner.oldPasswordEdit.getText().toString().trim());
    params.a("new_password", this.owner.newPasswordEdit.getText().toString().trim());
    params.a("passwd_re", this.owner.newRepasswordEdit.getText().toString().trim());
    client.a(ApiConstants.buildUrl(ApiConstants.securityMethod), params, new ModifyPasswordResponseHandler(this.owner));
  }
}
