/*
 * On each focus change, gained or lost, reads the view's tag as an integer position and stores the
 * EditText's text as the member nick of the adapter's goodsIndex entry. The tag must be non-null
 * and numeric.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.view.View;
import android.widget.EditText;

import com.brarifen.mall.bbc.utils.model.Profile;

final class InputFocusListener implements android.view.View.OnFocusChangeListener {
	private OrderCommentAdapter adapter;
	
	InputFocusListener(OrderCommentAdapter adapter) {
		this.adapter = adapter;
	}
	
	public final void onFocusChange(View view, boolean hasFocus) {
		EditText input = (EditText) view;
		
		String tag = view.getTag().toString();
		int position = Integer.parseInt(tag);
		
		adapter.getItemViewType(position);
		
		((Profile) adapter.orderData.getGoods().get(adapter.goodsIndex)).setMemberNick(input.getText().toString());
	}
}
