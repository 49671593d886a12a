/*
 * Back button handler for the password recovery page: it cancels and clears any running resend
 * countdown timer, so no further ticks reach the handler, then navigates back through
 * UiHelper.goBack.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;
import android.view.View.OnClickListener;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class  PasswordRecoveryBackClickListener implements OnClickListener {
	private PasswordRecoveryFragment owner;
	PasswordRecoveryBackClickListener(PasswordRecoveryFragment fragment) {
		this.owner = fragment;
	}

	public final void onClick(View view) {
		if (this.owner.timer != null) {
			this.owner.timer.cancel();
			this.owner.timer = null;
		}
		MainActivity act = (MainActivity) owner.getActivity();
		UiHelper.goBack(act);
	}
}
