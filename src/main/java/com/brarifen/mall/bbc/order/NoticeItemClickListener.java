package com.brarifen.mall.bbc.order;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.ContactInfo;

/**
 * Opens the detail of a tapped notice.
 */
final class NoticeItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	private UserNoticeFragment fragment;

	NoticeItemClickListener(UserNoticeFragment fragment) {
		this.fragment = fragment;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		try {
			// Position is shifted by one because the list's first row is not a notice; a tap on
			// that row fails the lookup and is caught below.
			ContactInfo notice = (ContactInfo) fragment.notices
					.get(position - 1);
			Bundle args = new Bundle();
			// ContactInfo fields hold notice data: phone is the title, email the body, name the
			// time.
			args.putString("title", notice.getPhone());
			args.putString("subtitle", notice.getEmail());
			args.putString("date", notice.getName());
			UserNoticeDetailFragment detailFragment = new UserNoticeDetailFragment();
			detailFragment.setArguments(args);
			UiHelper.showFragment((MainActivity) fragment.getActivity(),
					detailFragment);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
