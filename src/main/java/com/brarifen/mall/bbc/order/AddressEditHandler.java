/*
 * Turns the numbered messages from the form's network callbacks into UI work on the handler's
 * thread. Code 1 fills the inputs from addrJson and selects the saved province, city and district.
 * Codes 2, 4, 6 and 8 toast the error text the callback stored. Codes 3, 5 and 7 toast, broadcast
 * the address refresh action and leave the form. The spinner matching shares isEditMode, isNewMode
 * and the index fields with the three selection listeners.
 */
package com.brarifen.mall.bbc.order;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.constants.AddressKeys;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.database.AppDatabase;
import com.brarifen.mall.bbc.utils.model.SelectOption;

import org.json.JSONException;

final class AddressEditHandler extends Handler {
	
	private ReceiveAddressAddFragment fragment;

	AddressEditHandler(ReceiveAddressAddFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 填充地址相关信息
		case 1:
			try {
				String name = fragment.addrJson.getString(AddressKeys.nameKey);
				String mobile = fragment.addrJson
						.getString(AddressKeys.mobileKey);
				String zip = fragment.addrJson.getString(AddressKeys.zipKey);
				String address = fragment.addrJson
						.getString(AddressKeys.addrKey);
				String regionId = fragment.addrJson
						.getString(AddressKeys.regionIdKey);
				/* 默认 */
				fragment.addrJson.getString(AddressKeys.defAddrKey);

				AppDatabase database = new AppDatabase(fragment.getActivity());
				Cursor cursor = database.queryRegionById(Integer
						.valueOf(regionId));
				cursor.moveToFirst();
				// Column 3 of the region row holds the id path from the top region down, with one
				// delimiter character at each end.
				String path = cursor.getString(3);
				cursor.close();
				// For example, a path of ,1,23,456, becomes 1,23,456 and then the ids 1, 23 and
				// 456.
				String idList = path.substring(1, path.length() - 1);
				String[] regionIds = idList.split(",");
				String addrInfo = "";
				for (int i = 0; i < regionIds.length; i++) {
					cursor = database.queryRegionById(Integer.parseInt(regionIds[i]));
					cursor.moveToFirst();
					// Column 1 is the region name, and names are joined with spaces, so addrParts
					// holds the province, city and district names in path order for matching
					// against spinner labels.
					addrInfo = addrInfo + " " + cursor.getString(1);
					cursor.close();
				}
				addrInfo = addrInfo.trim();
				fragment.addrParts = addrInfo.split(" ");
				fragment.nameInput.setText(name);
				fragment.mobileInput.setText(mobile);
				fragment.zipcodeInput.setText(zip);
				fragment.addressInput.setText(address);

				// Finding the province sets isEditMode, so ProvinceSelectedListener, reacting to
				// the new selection, matches addrParts[1] in the city list it reloads.
				for (int i = 0; i < fragment.provinceAdapter.getCount(); i++) {
					if (((SelectOption) fragment.provinceAdapter.getItem(i))
							.getLabel().equals(fragment.addrParts[0])) {
						fragment.isEditMode = true;
						fragment.provinceIndex = i;
						fragment.provinceSpinner.setSelection(i, true);
						break;
					}
				}

				// provinceIndex stays 0 when the match is the first item or nothing matched; the
				// handler then does the city matching here itself.
				if (fragment.provinceIndex == 0) {
					if (fragment.isEditMode) {
						for (int i = 0; i < fragment.cityAdapter.getCount(); i++) {
							if (((SelectOption) fragment.cityAdapter.getItem(i))
									.getLabel().equals(fragment.addrParts[1])) {
								fragment.cityIndex = i;
								fragment.isNewMode = true;
								fragment.citySpinner.setSelection(i, true);
								break;
							}
						}
						fragment.isEditMode = false;
					}

					// The district step works the same way: with the city at index 0 and a city
					// match flagged, the district is matched directly and its key and label are
					// copied into placeKey and placeName.
					if (fragment.cityIndex == 0 && fragment.isNewMode) {
						for (int i = 0; i < fragment.placeAdapter.getCount(); i++) {
							if (((SelectOption) fragment.placeAdapter.getItem(i))
									.getLabel().equals(fragment.addrParts[2])) {
								fragment.placeIndex = i;
								fragment.placeSpinner.setSelection(i);
								fragment.placeKey = ((SelectOption) fragment.placeSpinner
										.getItemAtPosition(i)).getKey();
								fragment.placeName = fragment.placeSpinner
										.getItemAtPosition(i).toString();
								// Clearing the flag keeps DistrictSelectedListener from
								// re-applying placeIndex afterwards.
								fragment.isNewMode = false;
								break;
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			UiHelper.showToast(fragment.getActivity(), fragment.detailErrorMessage);
			break;

		// 添加成功
		case 3:
			UiHelper.showToast(fragment.getActivity(), "添加成功");
			// ReceiveAddressRefreshReceiver picks this up and reloads the address list from page
			// 1.
			UiHelper.sendBroadcast((MainActivity) fragment.getActivity(), AppState.addressRefreshAction);
			UiHelper.goBack((MainActivity) fragment.getActivity());
			break;
		case 4:
			UiHelper.showToast(fragment.getActivity(), fragment.saveErrorMessage);
			break;
		// 修改成功
		case 5:
			fragment.addrJson.optString(AddressKeys.defAddrKey);
			UiHelper.showToast(fragment.getActivity(), "修改成功");
			UiHelper.sendBroadcast((MainActivity) fragment.getActivity(), AppState.addressRefreshAction);
			UiHelper.goBack((MainActivity) fragment.getActivity());
			break;
		case 6:
			UiHelper.showToast(fragment.getActivity(), fragment.saveErrorMessage);
			break;
		// 删除
		case 7:
			UiHelper.showToast(fragment.getActivity(), "删除成功");
			UiHelper.sendBroadcast((MainActivity) fragment.getActivity(), AppState.addressRefreshAction);
			UiHelper.goBack((MainActivity) fragment.getActivity());
			break;
		case 8:
			UiHelper.showToast(fragment.getActivity(), fragment.deleteErrorMessage);
			break;
		case 9:
			// Unlike code 5, no refresh broadcast is sent.
			UiHelper.showToast(fragment.getActivity(), "修改成功");
			UiHelper.goBack((MainActivity) fragment.getActivity());
			break;
		case 10:
			UiHelper.showToast(fragment.getActivity(), ReceiveAddressAddFragment.emptyRegion(fragment));
			break;
		default:
			break;
		}
	}
}
