package com.brarifen.mall.bbc.order;

import android.content.DialogInterface;

/**
 * Negative button of the UnionPay plugin install question: closes the dialog.
 */
final class InstallDialogCancelListener implements DialogInterface.OnClickListener {

	/**
	 * The handler argument is ignored; dismissing the dialog is all this does.
	 */
	InstallDialogCancelListener(UnionPayHandler handler){
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
