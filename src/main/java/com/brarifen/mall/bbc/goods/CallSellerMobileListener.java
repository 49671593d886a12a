/*
 * Dials the seller's mobile number that SellerContactResponseHandler stored in shopPhone, after
 * hiding the contact panel. The call is started only when a number is present and the fragment
 * still has an activity.
 */
package com.brarifen.mall.bbc.goods;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 打电话给卖家移动电话的事件
 * 
 * 
 */
final class CallSellerMobileListener implements View.OnClickListener {

	/**
	 * 外部类对象
	 */
	private GoodsDetailFragment detailFragment;

	/**
	 * 构造函数
	 * 
	 * @param fragment
	 *            外部类对象
	 */
	CallSellerMobileListener(GoodsDetailFragment fragment) {
		detailFragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// The panel is hidden on every click, even when nothing is dialed.
		detailFragment.callView.setVisibility(View.INVISIBLE);

		// getActivity() returns null once the fragment is detached, and startActivity needs an
		// activity.
		if (detailFragment.shopPhone != null
				&& !detailFragment.shopPhone.equals("")
				&& detailFragment.getActivity() != null) {
			Intent telAction = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + detailFragment.shopPhone));
			detailFragment.getActivity().startActivity(telAction);
		}
	}
}
