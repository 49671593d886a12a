package com.brarifen.mall.bbc.utils.model;

import java.util.ArrayList;

public final class CartSlip
{
    private String subtotal;
    private String slipId;
    private String memo;
    private ShippingOption shipping;
    /**
     * Both lists are created eagerly and have no setters, so they are filled only through getItems
     * and getShipOptions.
     */
    private ArrayList items = new ArrayList();
    private ArrayList shipOptions = new ArrayList();
    
	private int selectedIndex;

    {
        // memo starts as "" instead of null; subtotal, slipId and shipping stay null until set.
        this.memo = "";

        // selectedIndex stays -1 until setSelectedIndex is called.
        this.selectedIndex = -1;
    }

    public final String getSubtotal()
    {
        return this.subtotal;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public final void setSelectedOption(ShippingOption shipping) {
        this.shipping = shipping;
    }

    public final void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public final ArrayList getItems() {
        return this.items;
    }

    public final void setSlipId(String slipId) {
        this.slipId = slipId;
    }

    public final ArrayList<ShippingOption> getShipOptions() {
        return this.shipOptions;
    }

    public final void setMemo(String memo) {
        this.memo = memo;
    }

    public final String getSlipId() {
        return this.slipId;
    }

    public final String getMemo() {
        return this.memo;
    }

    public final ShippingOption getShipping()
    {
        return this.shipping;
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }
}
