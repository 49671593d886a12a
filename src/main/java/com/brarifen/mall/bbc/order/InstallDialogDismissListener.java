/*
 * Dialog button listener that only dismisses its dialog; the UnionPayHandler given to the
 * constructor is not kept.
 */
package com.brarifen.mall.bbc.order;

import android.content.DialogInterface;

final class InstallDialogDismissListener implements DialogInterface.OnClickListener {

	InstallDialogDismissListener(UnionPayHandler handler){
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
