/*
 * Opens the goods detail screen when a checkout product image is clicked. The view's tag holds the
 * adapter position, and getItemViewType turns it into shop, slip and product indices before the
 * Profile is read, so that call must come before the lookup.
 */
package com.brarifen.mall.bbc.utils.adapter;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.goods.GoodsDetailFragment;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.CartSlip;
import com.brarifen.mall.bbc.utils.model.Profile;
import com.brarifen.mall.bbc.utils.model.ShopItem;

final class CheckoutGoodsClickListener implements View.OnClickListener {
	private CheckoutAdapter adapter;
	
	CheckoutGoodsClickListener(CheckoutAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		// CheckoutAdapter.getView set the tag to an Integer, and parsing its string form recovers
		// the position.
		int pos = Integer.parseInt(v.getTag().toString());

		// updates the adapter's group, child and item indices for this position
		adapter.getItemViewType(pos);
		
		Profile profile = (Profile) ((CartSlip) ((ShopItem) this.adapter.checkoutData
				.getShops().get(this.adapter.groupIndex)).getSlips().get(this.adapter.childIndex)).getItems()
				.get(this.adapter.itemIndex);

		String type = profile.getMemberZip();// type
		String id = profile.getMemberName();// id
		
		// A "product" type whose getMemberCreateTime value is "package" does nothing; every other
		// case opens GoodsDetailFragment with goods_id set from getMemberName and object_type set
		// from getMemberCreateTime.
		if (type.equals("product")) {
			String objType = profile.getMemberCreateTime();
			if (objType.equals("package")) {
			}else {
				Bundle args = new Bundle();
				args.putString("goods_id", id);
				args.putString("object_type", objType);

				GoodsDetailFragment fragment = new GoodsDetailFragment();
				fragment.setArguments(args);

				// The host activity is cast to MainActivity, so this works only inside that
				// activity.
				UiHelper.showFragment(
						((MainActivity) this.adapter.context.getActivity()),
						fragment);
			}
		} else {
			String objType = profile.getMemberCreateTime();
			Bundle args = new Bundle();
			args.putString("goods_id", id);
			args.putString("object_type", objType);

			GoodsDetailFragment fragment = new GoodsDetailFragment();
			fragment.setArguments(args);

			UiHelper.showFragment(((MainActivity) this.adapter.context.getActivity()),
					fragment);
		}
	
	}

}
