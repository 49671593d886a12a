/*
 * Holds the views AddressAdapter.getView finds for one address row; the constructor ignores its
 * adapter argument.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class AddressViewHolder {
	public ImageView topImage;
	public ImageView bottomImage;
	public TextView phone;
	public TextView receiverName;
	public Button defaultButton;
	public Button editButton;
	public TextView addressDetail;

	public AddressViewHolder(AddressAdapter adapter) {
	}

}
