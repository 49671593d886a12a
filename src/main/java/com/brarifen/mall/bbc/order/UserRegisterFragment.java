/*
 * Phone registration screen. Requesting a code validates the number and posts it, and the reply's
 * message starts a 120-second countdown that a Timer drives through RegisterHandler. Submitting
 * validates every field, then posts the username, password and code to signup. Both requests go
 * through postRequest, whose callback reports back through the shared handler. Fields are
 * package-private so that the listener, callback, handler and timer task classes can read and
 * change them.
 */
package com.brarifen.mall.bbc.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.view.TitleView;

import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.support.v4.app.Fragment;

public final class UserRegisterFragment extends Fragment {

	EditText phoneEdit;
	EditText passwordEdit;
	EditText repasswordEdit;
	EditText codeEdit;
	private Button registerButton;
	private Button loginButton;
	Button acquireCodeButton;
	Button reacquireCodeButton;
	private TitleView titleView;
	RelativeLayout progressLayout;
	/**
	 * Set by RegisterResponseCallback before it posts codes 11, 13 or 15, which display it.
	 */
	String errorMessage;

	/**
	 * Created again by RegisterHandler for each successful code send; cancelled at zero or in
	 * onStop.
	 */
	Timer timer;
	/**
	 * Seconds left before a new code may be requested. RegisterCountdownTask decrements it and the
	 * handler resets it to 120 at zero.
	 */
	int countdownSeconds = 120;
	/**
	 * As a no-argument Handler, it binds to the looper of the thread that constructs the fragment,
	 * so all message codes are handled there.
	 */
	Handler handler = new RegisterHandler(this);

	/**
	 * Each request uses a new client with the shared timeout, and the action string lets the
	 * callback choose its message codes.
	 */
	private void postRequest(RequestParams params, String url, String action) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TimeoutConstants.timeoutMillis);
		client.post(url, params, new RegisterResponseCallback(this, action));
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.user_register_phone, container, false);
		progressLayout = (RelativeLayout) view.findViewById(R.id.rl_load_progress);
		phoneEdit = (EditText) view.findViewById(R.id.et_mobilephone);
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		passwordEdit = (EditText) view.findViewById(R.id.et_psw);
		repasswordEdit = (EditText) view.findViewById(R.id.et_repsw);
		codeEdit = (EditText) view.findViewById(R.id.et_code);
		acquireCodeButton = (Button) view.findViewById(R.id.acquire_verification_code);
		reacquireCodeButton = (Button) view.findViewById(R.id.reacquire_verification_code);
		titleView = (TitleView) view.findViewById(R.id.rl_toptitle);
		registerButton = (Button) view.findViewById(R.id.btn_reg_now);
		loginButton = (Button) view.findViewById(R.id.btn_reg_already);

		titleView.setTitleBar("注册", "back", "", "");
		titleView.leftButton.setOnClickListener(new RegisterTitleBackListener(this));
		registerButton.setOnClickListener(new RegisterSubmitListener(this));
		loginButton.setOnClickListener(new LoginLinkListener(this));
		acquireCodeButton.setOnClickListener(new AcquireCodeListener(this));
		return view;
	}

	/**
	 * The first run happens at once and then once a second, so the button first reads 119.
	 */
	void startCountdown() {
		timer.schedule(new RegisterCountdownTask(this), 0, 1000);
	}

	boolean checkRegisterInput() {
		boolean canRegister = false;
		// Accepts 11 digits that start with 130-139, 15 plus any digit but 4, 180, 183, 185-189,
		// or 170. For example, 13812345678 matches and 15412345678 does not.
		Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,3,5-9])|(170))\\d{8}$");
		Matcher matcher = pattern.matcher(phoneEdit.getText().toString()
				.trim());

		// Checks run in order and stop at the first failure, so only one toast appears. The repeat
		// field is not checked for blankness; it is only compared with the password.
		if (phoneEdit.getText().toString().trim().equals("")
				|| passwordEdit.getText().toString().trim().equals("")
				|| codeEdit.getText().toString().trim().equals("")) {
			Message msg = new Message();
			msg.what = 4;
			handler.sendMessage(msg);
		} else if (!matcher.matches()) {
			Message msg = new Message();
			msg.what = 9;
			handler.sendMessage(msg);
		} else if (passwordEdit.getText().toString().trim().length() < 4) {
			Message msg = new Message();
			msg.what = 6;
			handler.sendMessage(msg);
		} else if (!passwordEdit.getText().toString().trim()
				.equals(repasswordEdit.getText().toString().trim())) {
			// A mismatch is shown here directly instead of going through the handler.
			UiHelper.showToast(getActivity(), "2次输入密码不一致");
		} else {
			canRegister = true;
		}
		return canRegister;
	}

	void submitRegister() {
		RequestParams params = new RequestParams();
		// The raw field text is sent, while the checks above used the trimmed text.
		params.put("uname", phoneEdit.getText().toString());
		params.put("password", passwordEdit.getText().toString());
		params.put("cellphonevcode", codeEdit.getText().toString());
		postRequest(params, ApiConstants.buildUrl(ApiConstants.signupMethod),
				ApiConstants.signupMethod);
	}

	/**
	 * Uses the same pattern as checkRegisterInput but checks only the phone; a blank phone posts 5
	 * instead of 4.
	 */
	boolean validatePhone() {
		boolean canRegister = false;
		Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,3,5-9])|(170))\\d{8}$");
		Matcher matcher = pattern.matcher(phoneEdit.getText().toString()
				.trim());

		if (phoneEdit.getText().toString().trim().equals("")) {
			Message msg = new Message();
			msg.what = 5;
			handler.sendMessage(msg);
		} else if (!matcher.matches()) {
			Message msg = new Message();
			msg.what = 9;
			handler.sendMessage(msg);
		} else {
			canRegister = true;
		}
		return canRegister;
	}

	/**
	 * Posts only the number. The overlay shown by AcquireCodeListener is hidden again in the
	 * callback's onFinish.
	 */
	void requestVerificationCode() {
		RequestParams params = new RequestParams();
		params.put("mobile", phoneEdit.getText().toString());
		postRequest(params, ApiConstants.buildUrl(ApiConstants.cellphoneCodeMethod),
				ApiConstants.cellphoneCodeMethod);
	}

	@Override
	public final void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserRegisterFragment");
	}

	@Override
	public final void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserRegisterFragment");
	}

	@Override
	public final void onStop() {
		super.onStop();
		// timer stays null until the first successful code send, hence the check before cancelling
		// the countdown.
		if (timer != null) {
			timer.cancel();
		}
	}

}
