/*
 * Register button handler: when checkRegisterInput passes, it hides the soft keyboard, shows the
 * progress overlay and submits the signup.
 */
package com.brarifen.mall.bbc.order;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class RegisterSubmitListener implements View.OnClickListener {

	private UserRegisterFragment registerFragment;

	RegisterSubmitListener(UserRegisterFragment registerFragment) {
		this.registerFragment = registerFragment;
	}

	@Override
	public final void onClick(View v) {
		if (registerFragment.checkRegisterInput()) {
			// An exception here is only printed. If it comes from the keyboard call, the overlay
			// is never shown and nothing is submitted.
			try {
				((InputMethodManager) v.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(v.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				registerFragment.progressLayout.setVisibility(View.VISIBLE);
				registerFragment.submitRegister();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
