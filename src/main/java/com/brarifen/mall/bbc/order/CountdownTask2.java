package com.brarifen.mall.bbc.order;

import android.os.Message;

import java.util.TimerTask;

final class  CountdownTask2 extends TimerTask {
	private PasswordRecoveryFragment owner;
	CountdownTask2(PasswordRecoveryFragment pswFindFragment) {
		this.owner = pswFindFragment;
	}

	public final void run() {
		this.owner.countdown--;
		Message message = new Message();
		message.what = 3;
		this.owner.handler.sendMessage(message);
	}
}
