/*
 * Shows the change-password screen. It inflates the form, wires the title-bar back button and the
 * confirm button to their listeners, and reports page start and end to MobclickAgent on resume and
 * pause. Its package-private fields are state shared with the other classes:
 * ModifyPasswordClickListener reads the three password fields and shows progressBar.
 * ModifyPasswordResponseHandler writes errorMessage and posts to handler, and
 * ModifyPasswordHandler reads errorMessage.
 */
package com.brarifen.mall.bbc.order;

import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.view.TitleView;

public final class ModifyPasswordFragment extends Fragment
{
  EditText oldPasswordEdit;
  EditText newPasswordEdit;
  EditText newRepasswordEdit;
  private Button confirmButton;
  private TitleView titleView;
  ProgressBar progressBar;
  /**
   * Holds the text that ModifyPasswordHandler toasts for message 2; it is set before each such
   * message is sent.
   */
  public String errorMessage = null;
  /**
   * The handler is created with the fragment, so it is bound to the looper of the thread that
   * constructed it.
   */
  Handler handler = new ModifyPasswordHandler(this);

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    View view = inflater.inflate(R.layout.user_set_newpsw, container, false);
    this.progressBar = ((ProgressBar)view.findViewById(R.id.load_progress));
    this.oldPasswordEdit = ((EditText)view.findViewById(R.id.et_oldpsw));
    this.newPasswordEdit = ((EditText)view.findViewById(R.id.et_newpsw));
    this.newRepasswordEdit = ((EditText)view.findViewById(R.id.et_newrepsw));
    this.confirmButton = ((Button)view.findViewById(R.id.btn_confirm));
    this.titleView = ((TitleView)view.findViewById(R.id.rl_toptitle));
    this.titleView.setTitleBar("修改密码", "back", "", "");
    this.titleView.leftButton.setOnClickListener(new ModifyPasswordBackClickListener(this));
    this.confirmButton.setOnClickListener(new ModifyPasswordClickListener(this));
    return view;
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    com.umeng.analytics.MobclickAgent.onPageStart("UserModifyPswFragment");
  }

  @Override
  public final void onPause()
  {
    super.onPause();
    com.umeng.analytics.MobclickAgent.onPageEnd("UserModifyPswFragment");
  }
}
