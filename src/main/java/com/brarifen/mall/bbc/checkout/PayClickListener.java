/*
 * Checks the order page before submission and, if every check passes, shows loadProgress and calls
 * submitOrder. Checks run in a fixed order, and the first failure shows its toast and returns.
 * They catch a request in flight, no address id, no payment detail, a slip without shipping, and a
 * pickup shipping without a store.
 */
package com.brarifen.mall.bbc.checkout;

import android.view.View;

import com.brarifen.mall.bbc.utils.UiHelper;
import com.brarifen.mall.bbc.utils.model.CartSlip;
import com.brarifen.mall.bbc.utils.model.ShopItem;

final class PayClickListener implements View.OnClickListener
{
    private CreateOrderFragment fragment;

    PayClickListener(final CreateOrderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        // A visible spinner means a request is running, so further taps do nothing until it is
        // hidden.
        if (fragment.loadProgress.getVisibility() == View.VISIBLE)
            return;

        if ("".equals(fragment.checkoutCart.getShippingAddress().getAddrId()))
        {
            UiHelper.showToast(fragment.getActivity(), "请选择收货地址");
            return;
        }

        if (fragment.checkoutCart.getDetail() == null)
        {
            UiHelper.showToast(fragment.getActivity(), "请选择支付方式");
            return;
        }

        for (int i = 0; i < fragment.checkoutCart.getShops().size(); i++)
        {
            ShopItem shop = fragment.checkoutCart.getShops().get(i);
            for (int j = 0; j < shop.getSlips().size(); j++)
            {
                CartSlip slip = shop.getSlips().get(j);
                if (slip.getShipping() == null)
                {
                    UiHelper.showToast(fragment.getActivity(), "存在没有配送方式的订单，订单无法提交");
                    return;
                }
                else
                {
                    // Shipping type "1" requires a store id; null and empty both count as missing.
                    if ("1".equals(slip.getShipping().getShipType()))
                    {
                        if(slip.getShipping().getStoreId() == null || "".equals(slip.getShipping().getStoreId()))
                        {
                            UiHelper.showToast(fragment.getActivity(), "到店自提请指定门店");
                            return;
                        }
                    }
                }

            }
        }

        // Showing progress before the call also blocks further taps until it is hidden again.
        fragment.loadProgress.setVisibility(View.VISIBLE);
        CreateOrderFragment.submitOrder(fragment);
    }
}
