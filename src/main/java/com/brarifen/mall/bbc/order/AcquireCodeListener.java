/*
 * Click handler for the verification-code button: when the phone number passes validatePhone and
 * the progress overlay is not already visible, it shows the overlay and asks the fragment to
 * request a code, so repeated taps during a request send nothing.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

final class AcquireCodeListener implements View.OnClickListener {

	private UserRegisterFragment registerFragment;

	AcquireCodeListener(UserRegisterFragment registerFragment) {
		this.registerFragment = registerFragment;
	}

	@Override
	public final void onClick(View v) {
		if (registerFragment.validatePhone() && registerFragment.progressLayout.getVisibility() != View.VISIBLE) {
			registerFragment.progressLayout.setVisibility(View.VISIBLE);
			registerFragment.requestVerificationCode();
		}
	}

}
