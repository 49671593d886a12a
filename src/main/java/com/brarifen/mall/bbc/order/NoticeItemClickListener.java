/*
 * Opens a detail screen for the notice row that was tapped. The title, comment and time of the
 * chosen Notice are copied into string arguments "title", "subtitle" and "date".
 */
package com.brarifen.mall.bbc.order;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.Notice;

final class NoticeItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	private UserNoticeFragment fragment;

	NoticeItemClickListener(UserNoticeFragment fragment) {
		this.fragment = fragment;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		try {
			// Position is shifted down by one, so tapped position 1 reads notices index 0. Any
			// exception, such as an out-of-range index or a cast failure, is printed and the tap
			// opens nothing.
			Notice notice = (Notice) fragment.notices
					.get(position - 1);
			Bundle args = new Bundle();
			args.putString("title", notice.getTitle());
			args.putString("subtitle", notice.getComment());
			args.putString("date", notice.getTime());
			UserNoticeDetailFragment detailFragment = new UserNoticeDetailFragment();
			detailFragment.setArguments(args);
			UiHelper.showFragment((MainActivity) fragment.getActivity(),
					detailFragment);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
