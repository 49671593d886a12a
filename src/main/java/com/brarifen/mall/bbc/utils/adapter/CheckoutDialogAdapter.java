/*
 * Lists the choices for a checkout dialog. When type is 1, the items are ShippingOption entries
 * shown with a radio image that follows their checked flag; for any other type, they are ShopItem
 * entries shown by shop name. Each call inflates a new row.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.model.ShippingOption;
import com.brarifen.mall.bbc.utils.model.ShopItem;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

public final class CheckoutDialogAdapter extends BaseAdapter {
	private ArrayList items;
	private LayoutInflater inflater;
	private int type;

	public CheckoutDialogAdapter(Fragment fragment, ArrayList items, int type) {
		this.items = items;
		this.inflater = LayoutInflater.from(fragment.getActivity());
		this.type = type;
	}

	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the element, so callers index the items list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = this.inflater.inflate(R.layout.checkout_dialog_item, null);
		TextView name = (TextView) v.findViewById(R.id.name);
		ImageView status = (ImageView) v.findViewById(R.id.chose_pay);

		if(this.type == 1) {
			ShippingOption shipping = (ShippingOption) this.items.get(position);
			name.setText(shipping.getName());
	
			String shipstatus = shipping.getChecked();
			// A checked value of "1" selects js_radio2; anything else, including null, shows
			// js_radio.
			if ("1".equals(shipstatus)) {
				status.setImageResource(R.drawable.js_radio2);
			} else {
				status.setImageResource(R.drawable.js_radio);
			}
		}else {
			name.setText(((ShopItem) this.items.get(position)).getShopName());
		}
		return v;
	}
	
}
