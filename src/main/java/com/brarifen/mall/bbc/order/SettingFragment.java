/*
 * Settings screen. It inflates the layout, titles the bar, and wires each row and button to a
 * listener class that receives this fragment and uses it to reach the hosting MainActivity.
 * confirmLogout shows a confirmation dialog whose confirm button goes to LogoutConfirmListener.
 * logout posts the session to the server, and LogoutCallback handles the reply. Page start and end
 * are reported for analytics in onResume and onPause.
 */
package com.brarifen.mall.bbc.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.ApiConstants;
import com.brarifen.mall.bbc.constants.TimeoutConstants;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.view.TitleView;

public final class SettingFragment extends android.support.v4.app.Fragment {
	private TitleView titleView;
	private RelativeLayout aboutLayout;
	private RelativeLayout modifyPswLayout;
	private RelativeLayout receiveAddrLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout contactLayout;
	private Button logoutButton;
	private Button clearButton;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	// 退出登录
	static void logout(SettingFragment fragment) {
		// Each logout uses a new client with the app-wide timeout. Only the session is sent, and
		// LogoutCallback gets the reply after this method returns.
		com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient();
		httpClient.setTimeout(TimeoutConstants.timeoutMillis);
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("session", AppState.session);
		httpClient.post(ApiConstants.buildUrl(ApiConstants.logoutMethod), params,
				new LogoutCallback(fragment));
	}

	// 确认退出登录
	static void confirmLogout(SettingFragment fragment) {
		// The dialog is built on the fragment's activity, which must be attached. The cancel
		// button has a null listener, so it just dismisses the dialog.
		new android.app.AlertDialog.Builder(fragment.getActivity()).setTitle("退出登录")
				.setMessage("确定要退出当前账号吗？")
				.setPositiveButton("确定", new LogoutConfirmListener(fragment))
				.setNegativeButton("取消", null).show();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = inflater.inflate(R.layout.user_setting, container, false);

		this.titleView = (TitleView) view.findViewById(R.id.rl_toptitle);
		this.titleView.setTitleBar("\u8bbe\u7f6e", "back", "", "");
		this.titleView.leftButton.setOnClickListener(new SettingBackClickListener(this));

		this.aboutLayout = (RelativeLayout) view.findViewById(R.id.rl_about);
		this.modifyPswLayout = (RelativeLayout) view
				.findViewById(R.id.rl_modify_psw);
		this.receiveAddrLayout = (RelativeLayout) view
				.findViewById(R.id.rl_receive_addr);
		this.feedbackLayout = (RelativeLayout) view
				.findViewById(R.id.rl_feedback);
		this.contactLayout = (RelativeLayout) view
				.findViewById(R.id.rl_contact);

		this.logoutButton = (Button) view.findViewById(R.id.logout);
		this.clearButton = (Button) view.findViewById(R.id.clear);

		// Every listener gets this fragment rather than the activity, so each looks up
		// getActivity() when clicked.
		this.aboutLayout.setOnClickListener(new AboutClickListener(this));
		this.modifyPswLayout.setOnClickListener(new SettingSecurityClickListener(this));
		this.receiveAddrLayout.setOnClickListener(new ReceiveAddressClickListener(this));
		this.feedbackLayout.setOnClickListener(new FeedbackClickListener(this));
		this.contactLayout.setOnClickListener(new HotlineClickListener(this));

		this.logoutButton.setOnClickListener(new LogoutClickListener(this));
		this.clearButton.setOnClickListener(new ClearCacheListener(this));

		return view;
	}

	// 调用onResume()方法
	@Override
	public final void onResume() {
		super.onResume();
		// Page name for analytics timing; onPause ends the same name.
		com.umeng.analytics.MobclickAgent.onPageStart("UserSettingFragment");
	}

	// 调用onPause()方法
	@Override
	public final void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("UserSettingFragment");
	}

	// 调用onDestroyView()方法
	@Override
	public final void onStop() {
		super.onStop();
	}
}
