package com.brarifen.mall.bbc.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.model.Coupon2;

import a.a.a.a.e;
import a.a.a.a.x;

/**
 * Picking a coupon sends its code back by broadcast, then closes this fragment.
 */
final class CouponItemClickListener implements AdapterView.OnItemClickListener {
	private UserCouponFragment fragment;

	CouponItemClickListener(UserCouponFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (fragment.shopIndex != -1) {
			// 获取位置的数ID
			Coupon2 bean = (Coupon2) fragment.coupons.get(position - 1);
			Intent intent = new Intent();
			intent.putExtra("shopIndex", fragment.shopIndex);
			intent.putExtra("memcCode", bean.getMemcCode());
			// Receivers listen for the "coupon" action and read shopIndex and memcCode.
			intent.setAction("coupon");
			if (fragment.c() != null) {
				fragment.c().sendBroadcast(intent);
				MainActivity activity = (MainActivity) fragment.c();
				// Removes the fragment on top of the current tab's back stack and pops that stack
				// too, so the two stay in step.
				x ft = fragment.e().a();
				ft.a((e) activity.getBackStacks()[activity.getTabController()
						.getCurrentTab()].peek());
				ft.a();
				activity.getBackStacks()[activity.getTabController().getCurrentTab()].pop();
			}
		}
	}
}
