/*
 * Timer task for the resend countdown. Each run takes one from the fragment's countdownSeconds on
 * the Timer thread, then posts message 3 so RegisterHandler updates the button on the handler's
 * thread.
 */
package com.brarifen.mall.bbc.order;

import android.os.Message;

import java.util.TimerTask;

final class RegisterCountdownTask extends TimerTask {

	private UserRegisterFragment registerFragment;

	RegisterCountdownTask(UserRegisterFragment registerFragment) {
		this.registerFragment = registerFragment;
	}

	@Override
	public final void run() {
		registerFragment.countdownSeconds = registerFragment.countdownSeconds - 1;
		Message msg = new Message();
		msg.what = 3;
		registerFragment.handler.sendMessage(msg);
	}

}
