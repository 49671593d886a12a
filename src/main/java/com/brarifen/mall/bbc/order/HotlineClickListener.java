/*
 * Click handler on the settings page that opens a new HotlineFragment in the MainActivity through
 * UiHelper.showFragment on each tap.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;
import android.view.View.OnClickListener;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class  HotlineClickListener implements OnClickListener {
	private SettingFragment owner;
	HotlineClickListener(SettingFragment settingFragment) {
		this.owner = settingFragment;
	}

	public final void onClick(View view) {
		UiHelper.showFragment((MainActivity)this.owner.getActivity(), new HotlineFragment());
	}
}
