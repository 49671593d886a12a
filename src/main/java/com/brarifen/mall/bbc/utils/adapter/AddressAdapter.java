/*
 * Shows a ReceiveAddressFragment's shipping addresses, one row each, with an edit button and a
 * set-default or cancel-default button. Both buttons carry their row position as an Integer tag,
 * which EditAddressClickListener and SetDefaultClickListener read back to find the address in the
 * shared addresses list. A default-flag change runs through a chain: SetDefaultClickListener posts
 * the request, AddressResponseHandler parses the reply and stores any error text in errorMessage,
 * then messages the handler field. AddressHandler reacts on the adapter's thread by refreshing the
 * host fragment or showing that error as a toast.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.order.ReceiveAddressFragment;
import com.brarifen.mall.bbc.utils.model.ShippingAddress;

import java.util.ArrayList;

public final class AddressAdapter extends BaseAdapter {
        /**
         * Written by AddressResponseHandler just before it sends message 4, and read by
         * AddressHandler when it shows the toast.
         */
        String errorMessage;
        ReceiveAddressFragment host;
        ArrayList<ShippingAddress> addresses;
        /**
         * The no-argument Handler binds to the Looper of the thread that builds the adapter, so
         * construction must happen on a thread with a Looper, such as the UI thread.
         */
        Handler handler=new AddressHandler(this);
                public AddressAdapter(ReceiveAddressFragment host,ArrayList<ShippingAddress> addresses){
                        	 this.host = host;
                        	 this.addresses = addresses;
                         
                }

                @Override
                public int getCount() {
                        return addresses.size();
                }

                @Override
                public Object getItem(int position) {
                        // Rows are looked up by position in addresses through the button tags, not
                        // through getItem or getItemId.
                        return null;
                }

                @Override
                public long getItemId(int position) {
                        return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                	
                	LayoutInflater inflater = LayoutInflater.from(host.getActivity());
            		// Every call inflates a new row, so listeners and tags are set afresh each
            		// time.
            		View view = inflater.inflate(R.layout.user_receiveaddress_item, null);
            		AddressViewHolder holder = new AddressViewHolder(this);
            		holder.topImage = (ImageView) view.findViewById(R.id.top);
            		holder.bottomImage= (ImageView) view.findViewById(R.id.bottom);
            		view.findViewById(R.id.receiveaddress);
            		holder.addressDetail= (TextView) view.findViewById(R.id.address_detail);
            		holder.receiverName= (TextView) view.findViewById(R.id.name);
            		holder.phone= (TextView) view.findViewById(R.id.tel);
            		holder.defaultButton= (Button) view.findViewById(R.id.btn_default);
            		holder.editButton= (Button) view.findViewById(R.id.btn_edit);
            		holder.editButton.setOnClickListener(new EditAddressClickListener(this));
            		holder.defaultButton.setOnClickListener(new SetDefaultClickListener(this));
            		// The Integer position tags are what both click listeners cast back with
            		// (Integer) view.getTag().
            		holder.editButton.setTag(position);
            		holder.defaultButton.setTag(position);

            		
            		String detailaddr = addresses.get(position).getShipAddr();
                	// The flag is compared with equals on the string itself, so a null flag throws
                	// here.
                	String isdefaultString = addresses.get(position).getDefaultFlag();
                	
                	// The default flag: "0" offers set-default,
                	// "1" offers cancel, and any other value leaves the button as the layout
                	// defines it.
                	if(isdefaultString.equals("0")){
                		holder.defaultButton.setBackgroundResource(R.drawable.address_red_butt);
                		holder.defaultButton.setText("设为默认");
                	}else if(isdefaultString.equals("1")){
                		
                
                		holder.defaultButton.setText("取消默认");
                		holder.defaultButton.setBackgroundResource(R.drawable.address_green_butt);
                	}
                	holder.receiverName.setText(addresses.get(position).getShipName());
                	String mobileString = addresses.get(position).getShipMobile();
            		holder.phone.setText(mobileString);
            		
            		holder.addressDetail.setText(detailaddr);
            		// Only the first row keeps the top image.
            		if (position != 0)
            			holder.topImage.setVisibility(View.GONE);
            		// Every row except the last swaps in the comm_2line bottom image; with three
            		// addresses, rows 0 and 1 get it and row 2 keeps the layout's image.
            		if (position != addresses.size() - 1)
            			holder.bottomImage.setImageResource(R.drawable.comm_2line);
            		return view;

                }
}
