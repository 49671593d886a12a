/*
 * Reacts to a province choice by reloading cityAdapter with that province's cities from the local
 * region database and rebinding the city spinner. When AddressEditHandler has flagged a restore
 * through isEditMode, it selects the city whose label equals addrParts[1] and sets isNewMode, so
 * CitySelectedListener goes on to the district.
 */
package com.brarifen.mall.bbc.order;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.brarifen.mall.bbc.utils.database.AppDatabase;
import com.brarifen.mall.bbc.utils.model.SelectOption;

final class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
	
	private ReceiveAddressAddFragment fragment;

	ProvinceSelectedListener(ReceiveAddressAddFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		Spinner spinner = (Spinner) parent;
		fragment.provinceKey = ((SelectOption) spinner.getItemAtPosition(pos))
				.getKey();

		// 通过省的id来得到对应该省的市
		AppDatabase database = null;
		database = new AppDatabase(fragment.getActivity());
		// Column 0 becomes each option's key and column 1 its label.
		Cursor cursor = database.queryRegionsByParentId(fragment.provinceKey);
		cursor.moveToFirst();

		fragment.cityAdapter.clear();
		for (int i = 0, count = cursor.getCount(); i < count; i++) {
			String name = cursor.getString(1);
			String regionId = cursor.getString(0);
			SelectOption option = new SelectOption(regionId, name);
			fragment.cityAdapter.add(option);
			cursor.moveToNext();
		}
		cursor.close();

		fragment.citySpinner.setAdapter(fragment.cityAdapter);
		fragment.cityAdapter.notifyDataSetChanged();

		if (fragment.isEditMode) {
			for (int i = 0; i < fragment.cityAdapter.getCount(); i++) {
				if (((SelectOption) fragment.cityAdapter.getItem(i)).getLabel()
						.equals(fragment.addrParts[1])) {
					fragment.isNewMode = true;
					fragment.citySpinner.setSelection(i, true);
					break;
				}
			}
			// The flag is cleared whether or not a city matched, so later manual province choices
			// skip the matching.
			fragment.isEditMode = false;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
