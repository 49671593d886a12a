/*
 * Builds the login screen and shares its widgets and state with this package's listener and
 * handler classes. onCreateView inflates the layout, reads an optional requestCode from the
 * arguments, checks auto-login by default, and attaches the login, back, register and
 * find-password listeners. A login click sends a request; the reply handler fills errorMessage and
 * posts to handler, and LoginHandler then routes by requestCode. Page start and end are reported
 * to MobclickAgent on resume and pause.
 */
package com.brarifen.mall.bbc.order;

import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.view.TitleView;

public final class UserLoginFragment extends Fragment
{
  CheckBox autoLoginCheck;
  private Button loginButton;
  RelativeLayout loadProgressLayout;
  private Button registerButton;
  private TextView findPasswordText;
  private TitleView titleView;
  EditText usernameEdit;
  EditText passwordEdit;
  RelativeLayout loginTipsLayout;
  /**
   * This stays 0 when the fragment has no arguments, and getInt also returns 0 when the bundle
   * lacks the key. LoginHandler treats 100 and 101 specially.
   */
  int requestCode;
  public String errorMessage = null;
  /**
   * LoginResponseHandler posts its results here, and LoginHandler consumes them.
   */
  Handler handler = new LoginHandler(this);

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    View view = inflater.inflate(R.layout.user_login, container, false);
    Bundle arguments = getArguments();
    if (arguments != null)
      this.requestCode = arguments.getInt("requestCode");
    this.usernameEdit = ((EditText)view.findViewById(R.id.et_username));
    this.passwordEdit = ((EditText)view.findViewById(R.id.et_psw));
    this.loginButton = ((Button)view.findViewById(R.id.btn_login));
    this.registerButton = ((Button)view.findViewById(R.id.btn_register));
    this.titleView = ((TitleView)view.findViewById(R.id.rl_toptitle));
    this.loginTipsLayout = ((RelativeLayout)view.findViewById(R.id.rl_login_tips));
    this.loadProgressLayout = ((RelativeLayout)view.findViewById(R.id.rl_load_progress));
    this.titleView.setTitleBar("登录", "back", "", "");
    this.autoLoginCheck = ((CheckBox)view.findViewById(R.id.ck_login));
    this.findPasswordText = ((TextView)view.findViewById(R.id.find_psw));
    // Auto-login starts checked each time the view is created; LoginResponseHandler copies its
    // state into IS_AUTO and AppState.isAutoLogin.
    this.autoLoginCheck.setChecked(true);
    this.loginButton.setOnClickListener(new LoginClickListener(this));
    this.titleView.leftButton.setOnClickListener(new HomeClickListener(this));
    this.registerButton.setOnClickListener(new RegisterClickListener(this));
    this.findPasswordText.setOnClickListener(new FindPasswordClickListener(this));
    return view;
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    com.umeng.analytics.MobclickAgent.onPageStart("UserLoginFragment");
  }

  @Override
  public final void onPause()
  {
    super.onPause();
    com.umeng.analytics.MobclickAgent.onPageEnd("UserLoginFragment");
  }
}
