/*
 * Receives the register screen's status codes, posted by the input checks,
 * RegisterResponseCallback and the countdown task, and turns each into a toast or a UI change on
 * the handler's thread. Code 10 also rewrites the current tab's back stack. Code 12 starts the
 * resend countdown, and code 3 updates the countdown or resets it at zero. Unlisted codes,
 * including 0, are ignored.
 */
package com.brarifen.mall.bbc.order;

import android.os.Handler;
import android.os.Message;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.UiHelper;

import java.util.Timer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

final class RegisterHandler extends Handler {

	private UserRegisterFragment registerFragment;

	RegisterHandler(UserRegisterFragment registerFragment) {
		this.registerFragment = registerFragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Posted by checkRegisterInput when the phone, password or code field is blank after
		// trimming.
		case 4:
			UiHelper.showToast(registerFragment.getActivity(), "注册信息全部不能为空！");
			break;
		// Posted by validatePhone when the phone field is blank.
		case 5:
			UiHelper.showToast(registerFragment.getActivity(), "手机号码不能为空！");
			break;
		// Posted by checkRegisterInput when the trimmed password has fewer than 4 characters.
		case 6:
			UiHelper.showToast(registerFragment.getActivity(),
					"密码不能小于4位");
			break;
		case 7:
			UiHelper.showToast(registerFragment.getActivity(), "两次密码输入不一致");
			break;
		// Posted by both validation methods when the number does not match the phone pattern.
		case 9:
			UiHelper.showToast(registerFragment.getActivity(), "手机号格式不正确");
			break;
		case 10:
			// registered: leave the register screens and show the previous fragment
			UiHelper.showToast(registerFragment.getActivity(), "注册成功");
			MainActivity activity = (MainActivity) registerFragment
					.getActivity();
			UiHelper.sendBroadcast((MainActivity) registerFragment.getActivity(),
					AppState.cartRefreshAction);
			FragmentTransaction transaction = registerFragment
					.getFragmentManager().beginTransaction();
			// The two pops remove the top two fragments of the current tab's stack, and the peek
			// below reads the one now on top, so the stack needs at least three entries.
			transaction.remove((Fragment) activity.getBackStacks()[activity
					.getTabController().getCurrentTab()].pop());
			transaction.remove((Fragment) activity.getBackStacks()[activity
					.getTabController().getCurrentTab()].pop());
			Fragment preFragment = (Fragment) activity
					.getBackStacks()[activity.getTabController()
					.getCurrentTab()].peek();
			// A fragment already in the manager is only shown. Otherwise it is added with the
			// current tab index passed as the container id.
			if (preFragment.isAdded()) {
				transaction.show(preFragment);
			} else {
				transaction.add(activity.getTabController()
						.getCurrentTab(), preFragment);
			}
			transaction.commit();
			break;
		case 11:
			// registration failed
			UiHelper.showToast(registerFragment.getActivity(), registerFragment.errorMessage);
			break;
		case 12:
			// verification code sent: start the resend countdown
			UiHelper.showToast(registerFragment.getActivity(), "验证码已发送到手机号 " + registerFragment.phoneEdit.getText().toString() + " 请注意查收");
			// The acquire button stays unclickable until case 3 sees the count reach zero.
			registerFragment.acquireCodeButton.setClickable(false);
			try {
				// A fresh Timer is needed for each send, because a cancelled java.util.Timer
				// cannot schedule again.
				registerFragment.timer = new Timer();
				registerFragment.startCountdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 13:
			// sending the verification code failed
			UiHelper.showToast(registerFragment.getActivity(), registerFragment.errorMessage);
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
		// Shows the stored errorMessage, like codes 11 and 13.
		case 15:
			UiHelper.showToast(registerFragment.getActivity(), registerFragment.errorMessage);
			break;
		default:
			break;
		}
	}

}
