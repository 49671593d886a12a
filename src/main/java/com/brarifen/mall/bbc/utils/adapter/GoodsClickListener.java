package com.brarifen.mall.bbc.utils.adapter;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.goods.GoodsDetailFragment;
import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.CartItem;
import com.brarifen.mall.bbc.utils.model.CartItemList;

final class GoodsClickListener implements View.OnClickListener {
	private OrderDetailAdapter adapter;

	GoodsClickListener(OrderDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		// The tag holds the absolute list position that getView stored.
		int position = Integer.parseInt(view.getTag().toString());
		// updates groupIndex/itemIndex for the clicked row
		adapter.getItemViewType(position);
		CartItem goods = (CartItem) ((CartItemList) adapter.order.getCartItems().get(adapter.groupIndex))
				.getItems().get(adapter.itemIndex);
		String goodsType = goods.getItemType();
		String goodsId = goods.getGoodsId();

		// Both branches open GoodsDetailFragment with the same arguments. Only a "product" value
		// that also equals "package" would take the empty path, and that cannot happen because
		// objectType is the same value.
		if (goodsType.equals("product")) {
			String objectType = goods.getItemType();
			if (objectType.equals("package")) {

			} else {
				Bundle args = new Bundle();
				args.putString("goods_id", goodsId);
				args.putString("object_type", objectType);
				GoodsDetailFragment fragment = new GoodsDetailFragment();
				fragment.setArguments(args);
				UiHelper.showFragment((MainActivity) adapter.host.getActivity(), fragment);
			}
		} else {
			String objectType = goods.getItemType();
			Bundle args = new Bundle();
			args.putString("goods_id", goodsId);
			args.putString("object_type", objectType);
			GoodsDetailFragment fragment = new GoodsDetailFragment();
			fragment.setArguments(args);
			UiHelper.showFragment((MainActivity) adapter.host.getActivity(), fragment);
		}

	}
}
