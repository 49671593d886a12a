/*
 * Screen for verifying a phone number by SMS code, used both for the security flow and for
 * password recovery. It wires its views to helper listeners and callbacks that share its
 * package-private fields: phoneEdit, mobile, the timer and countdown, errorMessage, loadingLayout
 * and handler. Background work reports back by posting numbered messages to handler, which changes
 * the views on its own thread. The get-code tap must come first, because verification sends the
 * mobile stored by that tap.
 */
package com.brarifen.mall.bbc.order;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.view.TitleView;

import java.util.Timer;

/**
 * 用于接收验证手机以及选择手机验证获取短信验证码的Fragment
 */
public final class PasswordRecoveryFragment extends android.support.v4.app.Fragment {
	/**
	 * 标题控件
	 */
	private TitleView titleView;
	/**
	 * 输入验证码控件
	 */
	EditText codeEdit;
	/**
	 * 输入手机号滴控件
	 */
	EditText phoneEdit;
	/**
	 * 点击后获取验证码滴控件
	 */
	Button acquireCodeButton;
	/**
	 * 显示重新发送倒计时的控件
	 */
	Button reacquireCodeButton;
	/**
	 * 错误提示信息
	 */
	public String errorMessage = null;
	/**
	 * 重新发送倒计时的定时器
	 */
	Timer timer = null;
	/**
	 * 重新发送倒计时的秒数
	 */
	int countdown = 120;

	/**
	 * 确认修改提交按钮
	 */
	private Button newPasswordButton;
	/**
	 * 安全中心验证身份还是找回密码的标识
	 */
	String actFlag;
	/**
	 * 加载动画界面
	 */
	RelativeLayout loadingLayout;
	
	/**
	 * Phone number captured by GetCodeClickListener on each get-code tap; the verify and recovery
	 * requests send this value, not the current field text.
	 */
	public String mobile;
	
	
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = layoutInflater.inflate(R.layout.user_verifyidentity_findpsw, viewGroup, false);
		super.onCreate(savedInstanceState);
		this.loadingLayout = (RelativeLayout) view.findViewById(R.id.rl_load_progress);
		this.codeEdit = (EditText) view.findViewById(R.id.et_code);
		//创建手机输入控件
		this.phoneEdit = (EditText) view.findViewById(R.id.et_phone);
		//让手机输入控件只能输入数字
		this.phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		this.acquireCodeButton = (Button) view.findViewById(R.id.acquire_verification_code);
		this.reacquireCodeButton = (Button) view.findViewById(R.id.reacquire_verification_code);
		newPasswordButton = (Button) view.findViewById(R.id.btn_set_newpsw);
		this.titleView = (TitleView) view.findViewById(R.id.rl_toptitle);
		Bundle arguments = getArguments();
		// The actflag argument must be present; any value other than security selects the recovery
		// title and button text.
		String flag = arguments.getString("actflag").toString();
		actFlag = flag;
		//安全中心进入
		if (flag.equals("security")) {
			this.titleView.setTitleBar("验证身份", "back", "", "");
		//找回密码进入	
		} else {
			this.titleView.setTitleBar("找回密码", "back", "", "");
			newPasswordButton.setText("找回密码");
		}
		this.titleView.leftButton.setOnClickListener(new PasswordRecoveryBackClickListener(this));
		this.acquireCodeButton.setOnClickListener(new GetCodeClickListener(this));
		newPasswordButton.setOnClickListener(new VerifyCodeClickListener(this));
		return view;
	}

	public final void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("UserVerifyPswFragment");
	}

	public final void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("UserVerifyPswFragment");
	}

	public final void onStop() {
		super.onStop();
		// Cancelling here stops the countdown from ticking while the fragment is stopped; a later
		// get-code success creates a new Timer.
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	}

	/**
	 * Created with the fragment, so it runs on the looper of the thread that constructs it; the
	 * countdown task posts here from the Timer thread instead of changing views itself.
	 */
	Handler handler = new PasswordRecoveryHandler(this);
}
