package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * 意见反馈
 */
final class SettingFeedbackClickListener implements View.OnClickListener {
	/**
	 * Opens the feedback page from settings.
	 */
	private SettingFragment fragment;
	
	SettingFeedbackClickListener(SettingFragment settingFragment) {
		this.fragment = settingFragment;
	}

	public final void onClick(View v) {
		// A new page is created on each tap, so no state carries over from a previous visit.
		FeedbackFragment feedback = new FeedbackFragment();
		UiHelper.showFragment((MainActivity) fragment.getActivity(), feedback);
	}
}
