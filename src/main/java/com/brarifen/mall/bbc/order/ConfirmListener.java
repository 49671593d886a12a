package com.brarifen.mall.bbc.order;

import android.view.View;
import android.view.View.OnClickListener;

final class  ConfirmListener implements OnClickListener {
	private SettingFragment owner;
	ConfirmListener(SettingFragment settingFragment) {
		this.owner = settingFragment;
	}

	public final void onClick(View view) {
		SettingFragment.confirm(this.owner);
	}
}
