/*
 * Opens the goods detail page for a clicked all-goods image, using the goods id that
 * AllGoodsCallback stored as the image's tag.
 */
package com.brarifen.mall.bbc.shop;

import android.os.Bundle;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.goods.GoodsDetailFragment;
import com.brarifen.mall.bbc.utils.UiHelper;

/**
 * 全部商品 图片点击事件
 */
final class AllGoodsItemClickListener implements View.OnClickListener {

	private AllGoodsCallback callback;

	AllGoodsItemClickListener(AllGoodsCallback allGoodsCallback) {
		callback = allGoodsCallback;
	}

	@Override
	public final void onClick(View v) {

		Bundle args = new Bundle();
		// AllGoodsCallback sets the tag in the same pass that attaches this listener, so the tag
		// is present whenever this runs.
		args.putString("goods_id", v.getTag().toString());
		GoodsDetailFragment goodsFragment = new GoodsDetailFragment();
		goodsFragment.setArguments(args);
		UiHelper
				.showFragment((MainActivity) this.callback.shopDetail.getActivity(), goodsFragment);
	}
}
