/*
 * Click handler on the settings page that passes the logout tap to SettingFragment.confirmLogout
 * with the owning fragment.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;
import android.view.View.OnClickListener;

final class  LogoutClickListener implements OnClickListener {
	private SettingFragment owner;
	LogoutClickListener(SettingFragment settingFragment) {
		this.owner = settingFragment;
	}

	public final void onClick(View view) {
		SettingFragment.confirmLogout(this.owner);
	}
}
