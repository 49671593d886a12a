/*
 * Opens the receive address list from the settings screen. Each click shows a new
 * ReceiveAddressFragment, with no arguments, in the hosting MainActivity through UiHelper.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * 地址管理
 */
final class ReceiveAddressClickListener implements View.OnClickListener {
	private SettingFragment fragment;
	
	ReceiveAddressClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}
	
	public final void onClick(View v) {
		// 跳转到列表
		ReceiveAddressFragment address = new ReceiveAddressFragment();
		UiHelper.showFragment((MainActivity) fragment.getActivity(), address);
	}
}
