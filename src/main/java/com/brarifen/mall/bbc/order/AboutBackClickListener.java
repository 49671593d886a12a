package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class AboutBackClickListener implements View.OnClickListener {

	private AboutFragment orderFragment;

	AboutBackClickListener(AboutFragment orderFragment) {
		this.orderFragment = orderFragment;
	}

	@Override
	public final void onClick(View v) {
		UiHelper.goBack((MainActivity) orderFragment.getActivity());
	}

}
