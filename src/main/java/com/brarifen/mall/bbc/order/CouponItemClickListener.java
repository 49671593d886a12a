/*
 * When the coupon page was opened to pick a coupon, a tap broadcasts the chosen coupon's code with
 * the shop index. It then closes the page and shows the one beneath it in the current tab.
 */
package com.brarifen.mall.bbc.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.utils.model.MemberCoupon;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

final class CouponItemClickListener implements AdapterView.OnItemClickListener {
	private UserCouponFragment fragment;

	CouponItemClickListener(UserCouponFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// shopIndex stays -1 unless the fragment received a shopIndex argument, so in plain
		// browsing taps do nothing. The coupon is read at position minus one, so list position 1
		// maps to the first coupon.
		if (fragment.shopIndex != -1) {
			// 获取位置的数ID
			MemberCoupon bean = (MemberCoupon) fragment.coupons.get(position - 1);
			Intent intent = new Intent();
			intent.putExtra("shopIndex", fragment.shopIndex);
			intent.putExtra("memcCode", bean.getMemcCode());
			// Receivers of the action coupon get shopIndex and memcCode as extras.
			intent.setAction("coupon");
			// A detached fragment has no activity, so both the broadcast and the navigation are
			// skipped.
			if (fragment.getActivity() != null) {
				fragment.getActivity().sendBroadcast(intent);
				MainActivity activity = (MainActivity) fragment.getActivity();
				// Removes the fragment on top of the current tab's back stack and pops that stack
				// too, so the two stay in step; then shows the page beneath again.
				FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
				ft.remove((Fragment) activity.getBackStacks()[activity.getTabController()
						.getCurrentTab()].peek());
				ft.commit();
				activity.getBackStacks()[activity.getTabController().getCurrentTab()].pop();
				activity.getSupportFragmentManager().beginTransaction().show((Fragment) activity.getBackStacks()[activity.getTabController().getCurrentTab()].peek()).commit();
			}
		}
	}
}
