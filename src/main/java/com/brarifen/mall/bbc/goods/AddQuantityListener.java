/*
 * Plus button of the buy footer: raises the quantity field by one while it stays below the
 * fragment's stock, and recomputes the shared total price shown in the price label.
 */
package com.brarifen.mall.bbc.goods;

import android.view.View;

import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

final class AddQuantityListener implements View.OnClickListener {
	private GoodsBuyFragment fragment;

	AddQuantityListener(GoodsBuyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if(Integer.valueOf(this.fragment.store) > 0) {
			Integer quantity = 0;
			if (!this.fragment.quantityEdit.getText().toString().trim().equals("")) {
				// A number too long for an int counts as 0 too.
				quantity = CommonUtils.toQuantity(this.fragment.quantityEdit.getText().toString());
			}

			// Only a quantity strictly below stock can grow, so this button never pushes the field
			// past stock; e.g. store 3 with field "3" shows the over-stock toast instead.
			if (quantity < Integer.valueOf(this.fragment.store)) {
				quantity += 1;
				this.fragment.quantityEdit.setText(String.valueOf(quantity));

				this.fragment.totalPrice = quantity * Float.valueOf(this.fragment.currentPrice);
				this.fragment.priceText.setText("￥"
						+ CommonUtils.formatPrice(String.valueOf(
						this.fragment.totalPrice)));
			} else {
				UiHelper.showToast(this.fragment.getActivity(), "超出库存");
			}
		} else {
			UiHelper.showToast(this.fragment.getActivity(), "此商品没有库存");
		}
	}
}
