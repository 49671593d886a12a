/*
 * Click handler for the order detail button on the payment result page; it pops the owning
 * fragment manager's back stack.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;
import android.view.View.OnClickListener;

final class  PopBackListener implements OnClickListener {
	private UserChoosePageFragment owner;
	PopBackListener(UserChoosePageFragment userChoosePageFragment) {
		this.owner = userChoosePageFragment;
	}

	public final void onClick(View view) {
		this.owner.getFragmentManager().popBackStack();
	}
}
