package com.brarifen.mall.bbc.checkout;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Closes the quantity panel without sending anything.
 */
final class EditCancelListener implements android.view.View.OnClickListener {

	private CartFragment fragment;
	
	EditCancelListener(CartFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.editPanel.setVisibility(View.INVISIBLE);
		InputMethodManager imm = (InputMethodManager) fragment.numberEdit.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, so it hides the keyboard only if the
		// receiver's toggle opened it.
		imm.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
