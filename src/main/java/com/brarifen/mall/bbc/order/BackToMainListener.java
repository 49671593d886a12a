/*
 * Click handler for the back button of the payment result page: it casts the owning fragment's
 * activity to MainActivity and asks UiHelper.goBack to navigate back.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;
import android.view.View.OnClickListener;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class  BackToMainListener implements OnClickListener {
	private UserChoosePageFragment owner;
	BackToMainListener(UserChoosePageFragment userChoosePageFragment) {
		this.owner = userChoosePageFragment;
	}

	public final void onClick(View view) {
		UiHelper.goBack((MainActivity) owner.getActivity());
	}
}
