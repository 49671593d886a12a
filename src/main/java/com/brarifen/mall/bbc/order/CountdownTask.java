package com.brarifen.mall.bbc.order;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {

	private UserRegisterFragment registerFragment;

	CountdownTask(UserRegisterFragment registerFragment) {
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
