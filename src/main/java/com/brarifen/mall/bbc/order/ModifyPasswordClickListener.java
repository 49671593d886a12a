/*
 * Validates the change-password form and sends it, together with the current session, to the
 * security API; ModifyPasswordResponseHandler handles the reply. Each field is trimmed before it
 * is checked. The checks run in order: old password empty, new password empty, confirmation empty,
 * then new password and confirmation unequal. The first failure toasts its message and stops.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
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
    // The comparison uses trimmed text, so "abc " and "abc" count as equal, and the trimmed values
    // are what gets sent.
    if (!this.owner.newPasswordEdit.getText().toString().trim().equals(this.owner.newRepasswordEdit.getText().toString().trim()))
    {
      UiHelper.showToast(this.owner.getActivity(), "密码输入不一致！");
      return;
    }
    // ModifyPasswordResponseHandler.onFinish hides this progress bar again.
    this.owner.progressBar.setVisibility(View.VISIBLE);
    AsyncHttpClient client = new AsyncHttpClient();
    client.setTimeout(TimeoutConstants.timeoutMillis);
    RequestParams params = new RequestParams();
    // AppState.session holds the value that a successful login stored.
    params.put("session", AppState.session);
    params.put("old_password", this.owner.oldPasswordEdit.getText().toString().trim());
    params.put("new_password", this.owner.newPasswordEdit.getText().toString().trim());
    params.put("passwd_re", this.owner.newRepasswordEdit.getText().toString().trim());
    client.post(ApiConstants.buildUrl(ApiConstants.securityMethod), params, new ModifyPasswordResponseHandler(this.owner));
  }
}
