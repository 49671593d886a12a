/*
 * Makes the clicked payment method the only selected one. Every entry's quantity is reset to "0",
 * the chosen entry becomes the order's detail and is set to "1", and a redraw moves the highlight.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.view.View;

import com.brarifen.mall.bbc.utils.model.OrderDetail;

import java.util.ArrayList;

final class PaymentSelectListener implements View.OnClickListener {
	private CheckoutAdapter adapter;
	
	PaymentSelectListener(CheckoutAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		int position = Integer.parseInt(v.getTag().toString());
		
		ArrayList list = adapter.checkoutData.getGoods();
		
		for(int i=0; i<list.size(); i++) {
			((OrderDetail)list.get(i)).setQuantity("0");
		}
		
		adapter.checkoutData.setDetail((OrderDetail) list.get(position));
		
		((OrderDetail)list.get(position)).setQuantity("1");
		
		adapter.notifyDataSetChanged();
	}

}
