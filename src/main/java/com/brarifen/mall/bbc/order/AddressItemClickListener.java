/*
 * Handles taps on the shipping address list. Only when the fragment's type is "order" does a tap
 * pick an address: its id, text, name, phone and zip are broadcast under the reflashcheckout
 * action, and the screen goes back. For any other type a tap does nothing.
 */
package com.brarifen.mall.bbc.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.ShippingAddress;

final class AddressItemClickListener implements AdapterView.OnItemClickListener {

	private ReceiveAddressFragment addressFragment;

	AddressItemClickListener(ReceiveAddressFragment addressFragment) {
		this.addressFragment = addressFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long rowId) {
		if (addressFragment.type.equals("order")) {
			// the list has a header row, so positions are shifted by one
			parent.getItemAtPosition(position - 1);
			// Because of the shift, tapping position 3 reads items index 2, and the first address
			// sits at position 1.
			ShippingAddress address = (ShippingAddress) addressFragment.items.get(position - 1);
			Intent intent = new Intent();
			intent.putExtra("addressid", address.getAddrId());
			intent.putExtra("address", address.getShipAddr());
			intent.putExtra("name", address.getShipName());
			intent.putExtra("phone", address.getShipMobile());
			intent.putExtra("zip", address.getShipZip());
			// Receivers of this action get the five extras under the keys set above.
			intent.setAction("reflashcheckout");
			addressFragment.getActivity().sendBroadcast(intent);
			UiHelper.goBack((MainActivity) addressFragment.getActivity());
		}
	}

}
