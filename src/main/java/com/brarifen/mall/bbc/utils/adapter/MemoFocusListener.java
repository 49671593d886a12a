/*
 * Copies a footer's memo text into its CartSlip whenever the field gains or loses focus.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.view.View;
import android.widget.EditText;

import com.brarifen.mall.bbc.utils.model.CartSlip;
import com.brarifen.mall.bbc.utils.model.ShopItem;

final class MemoFocusListener implements View.OnFocusChangeListener {
	private CheckoutAdapter adapter;
	
	MemoFocusListener(CheckoutAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText memo = (EditText) v;
		// The tag is the footer position, and getItemViewType resolves it to the shop and slip.
		int position = Integer.parseInt(v.getTag().toString());
		// updates the adapter's group and child indices for this position
		adapter.getItemViewType(position);
		
		((CartSlip) ((ShopItem) adapter.checkoutData.getShops().get(adapter.groupIndex)).getSlips().get(adapter.childIndex)).setMemo(memo.getText().toString());
	}

}
