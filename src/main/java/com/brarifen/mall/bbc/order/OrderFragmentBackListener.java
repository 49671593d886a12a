package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class OrderFragmentBackListener implements View.OnClickListener {

	private AboutFragment orderFragment;

	OrderFragmentBackListener(AboutFragment orderFragment) {
		this.orderFragment = orderFragment;
	}

	@Override
	public final void onClick(View v) {
		UiHelper.goBack((MainActivity) orderFragment.getActivity());
	}

}
