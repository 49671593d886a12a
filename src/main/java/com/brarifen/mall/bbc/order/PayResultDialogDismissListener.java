/*
 * Dialog button listener that only dismisses the pay-result dialog; the PayResultListener passed
 * in is not kept.
 */
package com.brarifen.mall.bbc.order;

import android.content.DialogInterface;

final class PayResultDialogDismissListener implements DialogInterface.OnClickListener {

	PayResultDialogDismissListener(PayResultListener listener){
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
