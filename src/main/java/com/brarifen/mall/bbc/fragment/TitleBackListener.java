/*
 * Back button of the activity list; it calls UiHelper.goHome and needs a MainActivity host for the
 * cast.
 */
package com.brarifen.mall.bbc.fragment;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;

final class TitleBackListener implements View.OnClickListener {

	private ActiveFragment fragment;

	TitleBackListener(ActiveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		com.brarifen.mall.bbc.utils.UiHelper.goHome((MainActivity) fragment.getActivity());
	}
}
