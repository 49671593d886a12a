/*
 * Click handler that leaves the AboutFragment screen by passing its hosting activity, cast to
 * MainActivity, to UiHelper.goBack.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class AboutBackClickListener implements View.OnClickListener {

	private AboutFragment fragment;

	AboutBackClickListener(AboutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		UiHelper.goBack((MainActivity) fragment.getActivity());
	}

}
