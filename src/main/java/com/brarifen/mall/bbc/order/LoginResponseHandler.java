/*
 * Handles the login HTTP reply for UserLoginFragment and reports back through the fragment's
 * handler. A failed request or a reply with success false stores an error text in errorMessage and
 * sends message 2. On success it copies id, session, name, sex, real name, points, advance and
 * level name from "result" into the "user_info" SharedPreferences and into AppState. It also
 * records the login and auto-login flags, then sends message 1 with the server's "msg" when
 * present.
 */
package com.brarifen.mall.bbc.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.AppState;

final class LoginResponseHandler extends AsyncHttpResponseHandler
{
  private UserLoginFragment owner;

  LoginResponseHandler(UserLoginFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onFailure(Throwable error)
  {
    System.out.println(error);
    // errorMessage must be set before the send, because LoginHandler reads it when it handles
    // message 2.
    this.owner.errorMessage = CommonUtils.empty();
    Message message = new Message();
    message.what = 2;
    this.owner.handler.sendMessage(message);
  }

  @Override
  public final void onFinish()
  {
  }

  @Override
  public final void onProgress(int current, int total)
  {
  }

  @Override
  public final void onSuccess(byte[] responseBody)
  {
    try
    {
      JSONObject json = new JSONObject(new String(responseBody));
      boolean success = json.getBoolean("success");
      if (!success)
      {
        // The tips layout is shown and then hidden within this same call, with only the message
        // send in between.
        this.owner.loginTipsLayout.setVisibility(View.VISIBLE);
        this.owner.errorMessage = json.getString("msg");
        Message failMessage = new Message();
        failMessage.what = 2;
        this.owner.handler.sendMessage(failMessage);
        this.owner.loginTipsLayout.setVisibility(View.INVISIBLE);
      }
      else
      {
        JSONObject result = json.getJSONObject("result");
        // While the fragment is detached, nothing is saved and no message is sent.
        if (this.owner.getActivity() != null)
        {
          SharedPreferences.Editor editor = this.owner.getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
          editor.putString("USER_ID", result.getString("member_id"));
          editor.putString("SESSION_ID", result.getString("session"));
          editor.putString("USER_NAME", result.getString("uname"));
          editor.putString("SEX", result.getString("sex"));
          editor.putString("REAL_NAME", result.getString("name"));
          // The stored password is removed here and AppState.userPassword is set to null below, so
          // a successful login leaves no password in either place.
          editor.remove("USER_PASSWORD");
          editor.putString("POINT", result.getString("point"));
          editor.putString("ADVANCE", result.getString("advance"));
          editor.putString("MEMBER_LV_NAME", result.getString("member_lv_name"));
          editor.putBoolean("IS_LOGIN", true);
          // IS_AUTO follows the auto-login checkbox, which the login fragment checks by default.
          if (this.owner.autoLoginCheck.isChecked())
            editor.putBoolean("IS_AUTO", true);
          else
            editor.putBoolean("IS_AUTO", false);
          // commit writes synchronously, so the preferences are saved before the in-memory
          // AppState fields are updated.
          editor.commit();
          AppState.session = result.getString("session");
          AppState.userId = result.getString("member_id");
          AppState.userName = result.getString("uname");
          AppState.sex = result.getString("sex");
          AppState.realName = result.getString("name");
          AppState.userPassword = null;
          AppState.point = result.getString("point");
          AppState.advance = result.getString("advance");
          AppState.memberLvName = result.getString("member_lv_name");
          AppState.loggedIn = true;
          if (this.owner.autoLoginCheck.isChecked())
            AppState.isAutoLogin = true;
          else
            AppState.isAutoLogin = false;
          Message successMessage = new Message();
          successMessage.what = 1;
          // obj stays null when "msg" is absent or null, and LoginHandler passes that value to the
          // toast unchanged.
          if (!json.isNull("msg"))
            successMessage.obj = json.getString("msg");
          this.owner.handler.sendMessage(successMessage);
        }
      }
    }
    catch (JSONException e)
    {
      // A malformed reply or a missing field is only logged. No message is sent, so the progress
      // overlay stays visible.
      e.printStackTrace();
    }
  }
}
