/*
 * Reacts to a city choice. It loads that city's districts from the local region database into
 * placeAdapter, hides the district row when there are none, and selects the saved district while
 * an edit is being restored. It sets cityKey and reads isNewMode, raised by
 * ProvinceSelectedListener or AddressEditHandler, but leaves clearing it to
 * DistrictSelectedListener.
 */
package com.brarifen.mall.bbc.order;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.brarifen.mall.bbc.utils.database.AppDatabase;
import com.brarifen.mall.bbc.utils.model.SelectOption;

final class CitySelectedListener implements AdapterView.OnItemSelectedListener {
	
	private ReceiveAddressAddFragment fragment;

	CitySelectedListener(ReceiveAddressAddFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parentView, View view, int pos, long id) {
		Log.i("-省份-", fragment.provinceKey);
		Spinner spinner = (Spinner) parentView;

		fragment.cityKey = (((SelectOption) spinner.getItemAtPosition(pos))
				.getKey());
		Log.e("mStrCity", fragment.cityKey);

		// 通过市的id来返回该市下方的区域
		AppDatabase database = null;
		database = new AppDatabase(fragment.getActivity());
		// Each row's column 0 becomes the option key and column 1 its label.
		Cursor cursor = database.queryChildRegions(fragment.cityKey);
		cursor.moveToFirst();

		fragment.placeAdapter.clear();
		for (int i = 0, cursorCount = cursor.getCount(); i < cursorCount; i++) {
			String name = cursor.getString(1);
			String regionId = cursor.getString(0);
			SelectOption option = new SelectOption(regionId, name);
			fragment.placeAdapter.add(option);
			cursor.moveToNext();
		}
		cursor.close();
		fragment.placeSpinner.setAdapter(fragment.placeAdapter);
		fragment.placeAdapter.notifyDataSetChanged();

		// 控制是否显示区
		if (fragment.placeAdapter.getCount() == 0) {
			fragment.placeLayout.setVisibility(View.GONE);
			fragment.pointImage.setVisibility(View.GONE);
		} else {
			fragment.placeLayout.setVisibility(View.VISIBLE);
			fragment.pointImage.setVisibility(View.VISIBLE);
		}

		// addrParts[2] is the saved district's name, so the match is made by label, not by id.
		if (fragment.isNewMode) {
			for (int i = 0; i < fragment.placeAdapter.getCount(); i++) {
				if (((SelectOption) fragment.placeAdapter.getItem(i))
						.getLabel().equals(fragment.addrParts[2])) {
					fragment.placeIndex = i;
					fragment.placeSpinner.setSelection(i, true);
					break;
				}
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parentView) {
	}
}
