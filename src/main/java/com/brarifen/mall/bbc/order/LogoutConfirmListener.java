/*
 * On click, whichever button it is bound to, runs SettingFragment's static logout for the fragment
 * given to the constructor.
 */
package com.brarifen.mall.bbc.order;

import android.content.DialogInterface;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {

	private SettingFragment owner;

	LogoutConfirmListener(SettingFragment settingFragment) {
		this.owner = settingFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SettingFragment.logout(this.owner);
	}
}
