package com.brarifen.mall.bbc.order;

import android.os.Handler;
import android.os.Message;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.UiHelper;

import java.util.Timer;

import a.a.a.a.e;
import a.a.a.a.x;

final class RegisterHandler extends Handler {

	private UserRegisterFragment registerFragment;

	RegisterHandler(UserRegisterFragment registerFragment) {
		this.registerFragment = registerFragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			UiHelper.showToast(registerFragment.c(), "注册信息全部不能为空！");
			break;
		case 5:
			UiHelper.showToast(registerFragment.c(), "手机号码不能为空！");
			break;
		case 6:
			UiHelper.showToast(registerFragment.c(),
					"密码不能小于4位");
			break;
		case 7:
			UiHelper.showToast(registerFragment.c(), "两次密码输入不一致");
			break;
		case 9:
			UiHelper.showToast(registerFragment.c(), "手机号格式不正确");
			break;
		case 10:
			// registered: leave the register screens and show the previous fragment
			UiHelper.showToast(registerFragment.c(), "注册成功");
			MainActivity activity = (MainActivity) registerFragment
					.c();
			UiHelper.sendRefresh((MainActivity) registerFragment.c(),
					AppState.loginRefreshKey);
			UiHelper.sendRefresh((MainActivity) registerFragment.c(),
					AppState.pageRefreshKey);
			x transaction = registerFragment
					.e().a();
			transaction.a((e) activity.getBackStacks()[activity
					.getTabController().getCurrentTab()].pop());
			transaction.a((e) activity.getBackStacks()[activity
					.getTabController().getCurrentTab()].pop());
			e preFragment = (e) activity
					.getBackStacks()[activity.getTabController()
					.getCurrentTab()].peek();
			if (preFragment.f()) {
				transaction.c(preFragment);
			} else {
				transaction.a(activity.getTabController()
						.getCurrentTab(), preFragment);
			}
			transaction.a();
			break;
		case 11:
			// registration failed
			UiHelper.showToast(registerFragment.c(), registerFragment.errorMessage);
			break;
		case 12:
			// verification code sent: start the resend countdown
			UiHelper.showToast(registerFragment.c(), "验证码已发送到手机号 " + registerFragment.phoneEdit.getText().toString() + " 请注意查收");
			registerFragment.acquireCodeButton.setClickable(false);
			try {
				registerFragment.timer = new Timer();
				registerFragment.startCountdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 13:
			// sending the verification code failed
			UiHelper.showToast(registerFragment.c(), registerFragment.errorMessage);
			break;
		case 3:
			// countdown tick
			if (registerFragment.countdownSeconds == 0) {
				registerFragment.timer.cancel();
				registerFragment.acquireCodeButton.setClickable(true);
				registerFragment.countdownSeconds = 120;
				registerFragment.reacquireCodeButton.setText(registerFragment.countdownSeconds + "秒后重新发送");
			} else {
				registerFragment.reacquireCodeButton.setText(registerFragment.countdownSeconds + "秒后重新发送");
			}
			break;
		case 15:
			UiHelper.showToast(registerFragment.c(), registerFragment.errorMessage);
			break;
		default:
			break;
		}
	}

}
