/*
 * Dialog button listener that only dismisses its dialog; the fragment passed to the constructor is
 * not kept.
 */
package com.brarifen.mall.bbc.order;

import android.content.DialogInterface;

final class CallDialogDismissListener implements DialogInterface.OnClickListener {

	CallDialogDismissListener(OrderDetailFragment fragment){
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
