/*
 * Back button handler for the notice list; it asks UiHelper to go back through the fragment's
 * host, which must be a MainActivity.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class NoticeBackClickListener implements View.OnClickListener {
	private UserNoticeFragment fragment;

	NoticeBackClickListener(UserNoticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		UiHelper.goBack((MainActivity) fragment.getActivity());
	}
}
