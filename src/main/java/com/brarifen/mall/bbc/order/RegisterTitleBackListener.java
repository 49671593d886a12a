/*
 * Click handler for the register screen's title back button; it hands the fragment's activity,
 * cast to MainActivity, to UiHelper.goBack.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class RegisterTitleBackListener implements View.OnClickListener {

	private UserRegisterFragment registerFragment;

	RegisterTitleBackListener(UserRegisterFragment registerFragment) {
		this.registerFragment = registerFragment;
	}

	@Override
	public final void onClick(View v) {
		UiHelper.goBack((MainActivity) registerFragment.getActivity());
	}

}
