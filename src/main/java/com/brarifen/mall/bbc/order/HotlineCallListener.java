/*
 * Confirms the dial panel: hides it, then calls the number that was chosen in the list.
 */
package com.brarifen.mall.bbc.order;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class HotlineCallListener implements View.OnClickListener {
	private HotlineFragment fragment;

	HotlineCallListener(HotlineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The panel is hidden first, so it closes even when no number is set or the fragment is
		// detached.
		fragment.callView.setVisibility(View.INVISIBLE);
		if(fragment.selectedPhone != null && !fragment.selectedPhone.equals("") 
				&& fragment.getActivity() != null){
			// ACTION_CALL places the call directly instead of opening the dialer, which needs the
			// CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" 
					+ fragment.selectedPhone));
			fragment.getActivity().startActivity(intent);	
		}
	}
}
