/*
 * Dialog button listener that starts a phone call to the loaded order's seller phone and then
 * dismisses the dialog.
 */
package com.brarifen.mall.bbc.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CallPhoneClickListener implements DialogInterface.OnClickListener{

	private OrderDetailFragment fragment;
	
	CallPhoneClickListener(OrderDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// When the fragment is detached, nothing happens and the dialog stays open.
		if(fragment.getActivity() != null){
			// Concatenating with "" turns a null phone value into the text "null" instead of
			// throwing.
			Intent intent = new Intent("android.intent.action.CALL", Uri.fromParts("tel", "" + fragment.order.getSellerPhone(), null));
			fragment.getActivity().startActivity(intent);								
			dialog.dismiss();
		}		
	}
	
}
