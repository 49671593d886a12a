/*
 * Opens the address form in new mode from the address list: a click builds the form's arguments
 * and shows a fresh ReceiveAddressAddFragment in the owner's MainActivity.
 */
package com.brarifen.mall.bbc.order;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;

final class AddAddressClickListener implements View.OnClickListener {
	
	private ReceiveAddressFragment owner;

	AddAddressClickListener(ReceiveAddressFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		// The empty id goes with editflag new, and AddressSaveCallback treats any flag other than
		// edit as an add.
		args.putString("addrid", "");
		args.putString("editflag", "new");

		ReceiveAddressAddFragment fragment = new ReceiveAddressAddFragment();
		fragment.setArguments(args);
		UiHelper.showFragment((MainActivity) owner.getActivity(), fragment);
	}
}
