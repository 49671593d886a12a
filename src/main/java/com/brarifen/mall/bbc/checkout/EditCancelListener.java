/*
 * Cancels the quantity edit by hiding the edit panel and closing the soft keyboard that
 * CartReceiver opened on the quantity field. The field keeps its text, and shopIndex and
 * goodsIndex stay set until the next edit or delete broadcast replaces them.
 */
package com.brarifen.mall.bbc.checkout;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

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
		// Hides the keyboard, and leaves it hidden when the user has already closed it.
		imm.hideSoftInputFromWindow(fragment.numberEdit.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
