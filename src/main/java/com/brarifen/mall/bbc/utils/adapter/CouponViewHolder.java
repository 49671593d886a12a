/*
 * Holds the four row views that CouponAdapter fills; a Button fits priceButton because Button
 * extends TextView.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.widget.TextView;

public final class CouponViewHolder {
	public TextView priceButton;
	public TextView solutionText;
	public TextView conditionText;
	public TextView periodText;
	
	public CouponViewHolder(CouponAdapter adapter) {
	}
}
