/*
 * Turns a list of coupon records into list rows, each showing a price, a description, a condition
 * and a start-to-end date range. Every getView call inflates a new row from the host fragment's
 * activity, fills a CouponViewHolder and tags it onto the row. It then casts the list entry at
 * that position to MemberCoupon and reads its fields.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.DateUtils;
import com.brarifen.mall.bbc.utils.model.MemberCoupon;

import java.util.List;

import android.support.v4.app.Fragment;

/**
 * Lists user coupons; the list must hold MemberCoupon objects.
 */
public final class CouponAdapter extends BaseAdapter {
	private Fragment host;
	private List coupons;
	
	/**
	 * Keeps the caller's list itself, so later changes to it appear on the next getCount and
	 * getView. Every element must be a MemberCoupon or getView throws ClassCastException.
	 */
	public CouponAdapter(Fragment host, List items) {
		this.host = host;
		coupons = items;
	}

	public final int getCount() {
		return coupons.size();
	}
	
	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(host.getActivity());
		// A new row is inflated on each call whether or not a recycled view was passed in. With a
		// null parent, the layout root gets no parent layout parameters.
		convertView = inflater.inflate(R.layout.user_coupon_item, null);
		CouponViewHolder holder = new CouponViewHolder(this);
		holder.priceButton = (Button) convertView.findViewById(R.id.btn_price);
		holder.solutionText = (TextView) convertView.findViewById(R.id.solution);
		holder.conditionText = (TextView) convertView.findViewById(R.id.condition);
		holder.periodText = (TextView) convertView.findViewById(R.id.period);
		convertView.setTag(holder);

		holder.priceButton.setText(((MemberCoupon)coupons.get(position)).getPrice());
		holder.solutionText.setText(((MemberCoupon)coupons.get(position)).getSolution());
		holder.conditionText.setText(((MemberCoupon)coupons.get(position)).getCondition());
		// Both Unix times use the year.month.day pattern and are joined by the separator text, so
		// one line shows the whole validity range.
		holder.periodText.setText(DateUtils.formatUnixTime(((MemberCoupon)coupons.get(position)).getStartTime(), "yyyy.MM.dd") + "至" 
									+ DateUtils.formatUnixTime(((MemberCoupon)coupons.get(position)).getEndTime(), "yyyy.MM.dd"));
		return convertView;
	}
}
