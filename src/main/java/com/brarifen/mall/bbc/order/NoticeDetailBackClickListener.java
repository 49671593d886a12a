/*
 * Back button handler for the notice detail screen; it asks UiHelper to go back through the
 * owner's host, which must be a MainActivity.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class NoticeDetailBackClickListener implements View.OnClickListener {
	private UserNoticeDetailFragment owner;

	NoticeDetailBackClickListener(UserNoticeDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		UiHelper.goBack((MainActivity) owner.getActivity());
	}
}
