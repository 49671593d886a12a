/*
 * Records the pickup store tapped in storeLayout on the shipping option the slip currently has
 * selected, then redraws the page.
 */
package com.brarifen.mall.bbc.checkout;

import android.view.View;
import android.widget.AdapterView;

import com.brarifen.mall.bbc.utils.model.CartSlip;
import com.brarifen.mall.bbc.utils.model.ShippingOption;

final class StoreItemClickListener implements AdapterView.OnItemClickListener
{
    private CreateOrderFragment fragment;

    StoreItemClickListener(final CreateOrderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.storeLayout.setVisibility(View.GONE);
        CartSlip slip = fragment.checkoutCart.getShops().get(fragment.selectedShopIndex).getSlips().get(fragment.selectedSlipIndex);
        // The option is found through the slip's selected index, so a shipping option must have
        // been picked first; the store's id, name and area are copied onto it.
        ShippingOption option = slip.getShipOptions().get(slip.getSelectedIndex());
        // position indexes pickupStores from the latest store list response.
        option.setStoreId(fragment.pickupStores.get(position).getStoreId());
        option.setStoreName(fragment.pickupStores.get(position).getShopName());
        option.setStoreArea(fragment.pickupStores.get(position).getArea());
        fragment.refreshViews();
    }
}
