/*
 * Applies the shipping option tapped in the ship panel to the slip chosen by selectedShopIndex and
 * selectedSlipIndex, then asks for new totals.
 */
package com.brarifen.mall.bbc.checkout;

import android.view.View;
import android.widget.AdapterView;

import com.brarifen.mall.bbc.utils.model.CartSlip;
import com.brarifen.mall.bbc.utils.model.ShippingOption;

import java.util.ArrayList;

final class ShipItemClickListener implements AdapterView.OnItemClickListener
{
    private CreateOrderFragment fragment;

    ShipItemClickListener(final CreateOrderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        fragment.shipLayout.setVisibility(View.GONE);

        CartSlip slip = fragment.checkoutCart.getShops().get(fragment.selectedShopIndex).getSlips().get(fragment.selectedSlipIndex);
        ArrayList<ShippingOption> options = slip.getShipOptions();

        // Exactly one option ends up checked: for three options and position 2, the flags become
        // "0", "0", "1".
        for(int i = 0; i< options.size(); i++)
        {
            options.get(i).setChecked("0");
        }
        options.get(position).setChecked("1");
        // StoreItemClickListener reads this stored index to find the option that receives a pickup
        // store.
        slip.setSelectedIndex(position);
        slip.setSelectedOption(options.get(position));
        CreateOrderFragment.requestTotal(fragment);
    }
}
