/*
 * Opens the password page from settings. Each click shows a new PasswordRecoveryFragment in the
 * hosting MainActivity, with "actflag" set to "security" as the argument that fragment receives
 * from this entry point.
 */
package com.brarifen.mall.bbc.order;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * 修改密码
 */
final class SettingSecurityClickListener implements View.OnClickListener {
	private SettingFragment fragment;
	
	SettingSecurityClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		Bundle passwordModifyBundle = new Bundle();
		passwordModifyBundle.putString("actflag", "security");

		PasswordRecoveryFragment passwordModifyFragment = new PasswordRecoveryFragment();
		passwordModifyFragment.setArguments(passwordModifyBundle);

		UiHelper.showFragment((MainActivity) fragment.getActivity(), passwordModifyFragment);
	}
}
