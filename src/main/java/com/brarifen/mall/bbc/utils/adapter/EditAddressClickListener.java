/*
 * Opens ReceiveAddressAddFragment in edit mode for the tapped address, passing its id under
 * "addrid" and "edit" under "editflag".
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.order.ReceiveAddressAddFragment;
import com.brarifen.mall.bbc.utils.UiHelper;

final class EditAddressClickListener implements View.OnClickListener {
	private AddressAdapter adapter;

	EditAddressClickListener(AddressAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		// The tag is the Integer position set in AddressAdapter.getView; any other tag type makes
		// this cast fail.
		int position = (Integer) view.getTag();
		String addrId = adapter.addresses.get(position).getAddrId();
		Bundle args = new Bundle();
		args.putString("addrid", addrId);
		args.putString("editflag", "edit");
		ReceiveAddressAddFragment fragment = new ReceiveAddressAddFragment();
		fragment.setArguments(args);
		UiHelper.showFragment((MainActivity) adapter.host.getActivity(), fragment);
	}
}
