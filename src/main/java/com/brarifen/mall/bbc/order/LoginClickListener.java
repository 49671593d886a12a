/*
 * Validates the login form and, if it passes, posts the trimmed username and password to the login
 * API, with LoginResponseHandler receiving the reply. The checks run in order: either field empty,
 * username shorter than three characters after trimming, then password shorter than four. The
 * first check that fails shows a toast and stops.
 */
package com.brarifen.mall.bbc.order;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;

final class LoginClickListener
  implements View.OnClickListener
{
  private UserLoginFragment owner;

  LoginClickListener(UserLoginFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    // This emptiness test uses untrimmed text. A username of "  " passes here, then trims to
    // length 0, which is below 3, so the next check rejects it.
    if ((this.owner.usernameEdit.getText().toString().equals("")) || (this.owner.passwordEdit.getText().toString().equals("")))
    {
      UiHelper.showToast(this.owner.getActivity(), "用户名或密码不能为空！");
      return;
    }
    if (this.owner.usernameEdit.getText().toString().trim().length() < 3)
    {
      UiHelper.showToast(this.owner.getActivity(), "会员名称不能小于3位");
      return;
    }
    if (this.owner.passwordEdit.getText().toString().trim().length() < 4)
    {
      UiHelper.showToast(this.owner.getActivity(), "密码不能小于4位");
      return;
    }
    // Nothing is sent while the fragment has no activity.
    if (this.owner.getActivity() != null)
    {
      ((InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      // LoginHandler hides this overlay again when it handles message 1 or 2.
      this.owner.loadProgressLayout.setVisibility(View.VISIBLE);
      AsyncHttpClient client = new AsyncHttpClient();
      client.setTimeout(TimeoutConstants.timeoutMillis);
      RequestParams params = new RequestParams();
      params.put("uname", this.owner.usernameEdit.getText().toString().trim());
      params.put("password", this.owner.passwordEdit.getText().toString().trim());
      client.post(ApiConstants.buildUrl(ApiConstants.loginMethod), params, new LoginResponseHandler(this.owner));
    }
  }
}
