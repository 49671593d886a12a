/*
 * Click handler for the title back button of ReceiveAddressFragment; it hands the fragment's
 * activity, cast to MainActivity, to UiHelper.goBack.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class AddressBackClickListener implements View.OnClickListener {

	private ReceiveAddressFragment addressFragment;

	AddressBackClickListener(ReceiveAddressFragment addressFragment) {
		this.addressFragment = addressFragment;
	}

	@Override
	public final void onClick(View v) {
		UiHelper.goBack((MainActivity) addressFragment.getActivity());
	}

}
