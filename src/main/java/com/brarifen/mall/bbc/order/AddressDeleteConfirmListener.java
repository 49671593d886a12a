/*
 * Runs when the delete dialog's positive button is pressed and starts the delete for the form held
 * by the parent click listener.
 */
package com.brarifen.mall.bbc.order;

import android.content.DialogInterface;

final class AddressDeleteConfirmListener implements
		DialogInterface.OnClickListener {
	
	private AddressDeleteClickListener parent;

	AddressDeleteConfirmListener(AddressDeleteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ReceiveAddressAddFragment.deleteAddress(parent.fragment);
	}
}
