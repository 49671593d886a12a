/*
 * Runs once a second on the Timer's thread, lowering the fragment's countdown and posting message
 * 3 so the handler redraws the label.
 */
package com.brarifen.mall.bbc.order;

import android.os.Message;

import java.util.TimerTask;

final class  PasswordRecoveryCountdownTask extends TimerTask {
	private PasswordRecoveryFragment owner;
	PasswordRecoveryCountdownTask(PasswordRecoveryFragment fragment) {
		this.owner = fragment;
	}

	public final void run() {
		this.owner.countdown--;
		Message message = new Message();
		message.what = 3;
		this.owner.handler.sendMessage(message);
	}
}
