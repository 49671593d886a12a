package com.brarifen.mall.bbc.utils.model;

import java.util.ArrayList;

public final class CartSlip
{
    private String name;
    private String code;
    private String iconUrl;
    private ShippingOption detail;
    /**
     * Both lists are created eagerly and have no setters, so they are filled only through getItems
     * and getShipOptions.
     */
    private ArrayList items = new ArrayList();
    private ArrayList children = new ArrayList();
    
	private int level;

    {
        // iconUrl starts as "" instead of null; name, code and detail stay null until set.
        this.iconUrl = "";

        // level stays -1 until setLevel is called.
        this.level = -1;
    }

    public final String getTotal()
    {
        return this.name;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setSelectedOption(ShippingOption detail) {
        this.detail = detail;
    }

    public final void setSubtotal(String name) {
        this.name = name;
    }

    public final ArrayList getItems() {
        return this.items;
    }

    public final void setSlipId(String code) {
        this.code = code;
    }

    public final ArrayList<ShippingOption> getShipOptions() {
        return this.children;
    }

    public final void setMemo(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final String getSlipId() {
        return this.code;
    }

    public final String getMemo() {
        return this.iconUrl;
    }

    public final ShippingOption getShipping()
    {
        return this.detail;
    }

    public final int getLevel() {
        return this.level;
    }
}
