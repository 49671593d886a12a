/*
 * Records the chosen district: its key becomes both placeKey and regionId, and its label becomes
 * placeName. During an edit restore it also re-applies placeIndex once.
 */
package com.brarifen.mall.bbc.order;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.brarifen.mall.bbc.utils.model.SelectOption;

final class DistrictSelectedListener implements AdapterView.OnItemSelectedListener {

	private ReceiveAddressAddFragment fragment;
	
	DistrictSelectedListener(ReceiveAddressAddFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		Spinner spinner = (Spinner) parent;
		fragment.placeKey = (((SelectOption) spinner.getItemAtPosition(pos))
				.getKey());
		// the chosen district is the region the address is saved with
		fragment.regionId = fragment.placeKey;
		fragment.placeName = spinner.getItemAtPosition(pos).toString();
		Log.e("mStrPlace", fragment.placeName);
		// placeIndex was set by the district match in CitySelectedListener or AddressEditHandler.
		// The flag is cleared before setSelection, so a selection event raised by that call does
		// not repeat the re-selection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (fragment.editFlag.equals("edit")) {
				if (fragment.isNewMode) {
					fragment.isNewMode = false;
					fragment.placeSpinner.setSelection(fragment.placeIndex);
				}
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parentView) {
	}

}
