/*
 * Leaves the address form through UiHelper.goBack in the hosting MainActivity when the form's back
 * button is clicked; the click does nothing else.
 */
package com.brarifen.mall.bbc.order;

import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class AddressFormBackClickListener implements View.OnClickListener {
	
	private ReceiveAddressAddFragment fragment;

	AddressFormBackClickListener(ReceiveAddressAddFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		UiHelper.goBack((MainActivity) fragment.getActivity());
	}

}
