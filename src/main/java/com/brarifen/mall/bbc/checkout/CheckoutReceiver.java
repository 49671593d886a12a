/*
 * Receives broadcasts for the order page and dispatches on the action string. An address change
 * reloads the checkout, and "updatetotal" requests new totals. "coupon" applies a coupon to one
 * shop. "ship" and "store" record which shop and slip are being edited before a chooser is used.
 * ShipItemClickListener and StoreItemClickListener later read the selectedShopIndex and
 * selectedSlipIndex written here, so these must be set before any panel item is tapped.
 */
package com.brarifen.mall.bbc.checkout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.adapter.CheckoutDialogAdapter;
import com.brarifen.mall.bbc.utils.model.CartSlip;

final class CheckoutReceiver extends BroadcastReceiver
{
    private CreateOrderFragment fragment;

    CheckoutReceiver(final CreateOrderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (action.equals("reflashcheckout"))
        {
            Bundle data = intent.getExtras();

            // The five address extras are copied into the cart's shipping address, then progress
            // is shown and the checkout reloads.
            fragment.checkoutCart.getShippingAddress().setShipAddr(data.getString("address"));
            fragment.checkoutCart.getShippingAddress().setShipName(data.getString("name"));
            fragment.checkoutCart.getShippingAddress().setShipMobile(data.getString("phone"));
            fragment.checkoutCart.getShippingAddress().setShipZip(data.getString("zip"));
            fragment.checkoutCart.getShippingAddress().setAddrId(data.getString("addressid"));

            fragment.loadProgress.setVisibility(View.VISIBLE);
            fragment.loadCheckout();
        }
        else if (action.equals("updatetotal"))
        {
            fragment.loadProgress.setVisibility(View.VISIBLE);
            CreateOrderFragment.requestTotal(fragment);
        }
        else if (action.equals("coupon"))
        {
            Bundle data = intent.getExtras();
            // This action reads the key "shopIndex", while ship and store read "shopindex"; Bundle
            // keys are case-sensitive.
            fragment.selectedShopIndex = data.getInt("shopIndex");
            String memcCode = data.getString("memcCode");
            String shopId = fragment.checkoutCart.getShops().get(fragment.selectedShopIndex).getStoreId();
            CreateOrderFragment.applyCoupon(fragment, memcCode, shopId);
        }
        else if (action.equals("ship"))
        {
            Bundle data = intent.getExtras();
            fragment.selectedShopIndex = data.getInt("shopindex");
            // The item click listeners later read the slip from selectedSlipIndex.
            fragment.selectedSlipIndex = data.getInt("slipindex");

            CartSlip slip = fragment.checkoutCart.getShops().get(fragment.selectedShopIndex).getSlips().get(fragment.selectedSlipIndex);
            // The adapter gets the slip's shipping options with the flag 1, while the pickup-store
            // list passes 2. The panel stays shown until ShipItemClickListener or the back key
            // hides it.
            CheckoutDialogAdapter dialogAdapter = new CheckoutDialogAdapter(fragment, slip.getShipOptions(), 1);
            ListView listView = (ListView)fragment.shipLayout.findViewById(R.id.ls);
            listView.setAdapter(dialogAdapter);
            fragment.shipLayout.setVisibility(View.VISIBLE);
        }
        else if (action.equals("store"))
        {
            Bundle data = intent.getExtras();
            fragment.selectedShopIndex = data.getInt("shopindex");
            fragment.selectedSlipIndex = data.getInt("slipindex");
            // Unlike ship, no panel opens here; this only stores the indices and requests the
            // pickup stores.
            CreateOrderFragment.requestPickupStores(fragment);
        }
    }
}
