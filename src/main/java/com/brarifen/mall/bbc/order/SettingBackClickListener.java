/*
 * Back button handler for the settings title bar that calls UiHelper.goBack on the setting
 * fragment's hosting MainActivity, looked up at click time.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * 返回操作
 */
final class SettingBackClickListener implements View.OnClickListener {
	private SettingFragment fragment;
	
	SettingBackClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}
	
	public final void onClick(View v) {
		UiHelper.goBack((MainActivity) fragment.getActivity());
	}
}
