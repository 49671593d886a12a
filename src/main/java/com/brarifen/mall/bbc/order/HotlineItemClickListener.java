/*
 * Opens the call confirmation panel for the tapped number and records it in selectedPhone.
 */
package com.brarifen.mall.bbc.order;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class HotlineItemClickListener implements AdapterView.OnItemClickListener {
	private HotlineFragment fragment;

	HotlineItemClickListener(HotlineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		try {
			parent.getItemAtPosition(position);
			Log.i("listview", "" + parent.getItemAtPosition(position));

			// Numbers are read at position minus one, so position 1 is the first number. A
			// position of 0 makes get throw; the catch only prints it, and the panel stays hidden.
			fragment.hotlineText.setText("客服热线");
			fragment.phoneNumberText.setText(
					"服务电话:" + fragment.phoneNumbers.get(position - 1));
			fragment.selectedPhone = (String) fragment.phoneNumbers.get(position - 1);
			fragment.callView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
