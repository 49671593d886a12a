/*
 * Minus button of the buy footer: lowers the quantity field by one while it is above 1 and
 * recomputes the shared total price; at 1 or below it shows a toast instead.
 */
package com.brarifen.mall.bbc.goods;

import android.view.View;

import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.UiHelper;

final class MinusQuantityListener implements View.OnClickListener {
	private GoodsBuyFragment fragment;

	MinusQuantityListener(GoodsBuyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if(Integer.valueOf(this.fragment.store) > 0) {
			// Blank text, or a number too long for an int, counts as 0 and gets the message below.
			Integer quantity = CommonUtils.toQuantity(this.fragment.quantityEdit.getText().toString());
			// The floor is 1, not 0: e.g. field "2" becomes 1 with a total of 1 × currentPrice,
			// while field "1" only shows the toast.
			if (quantity > 1) {
				quantity -= 1;
				this.fragment.quantityEdit.setText(String.valueOf(quantity));

				this.fragment.totalPrice = quantity * Float.valueOf(this.fragment.currentPrice);
				this.fragment.priceText.setText("￥"
						+ CommonUtils.formatPrice(String.valueOf(this.fragment.totalPrice)));
			} else {
				UiHelper.showToast(this.fragment.getActivity(), "数量不能小于0");
			}
		} else {
			UiHelper.showToast(this.fragment.getActivity(), "此商品没有库存");
		}
	}
}
