/*
 * Holds one shipping choice as plain strings: an id, a name, protect, money, default type, ship
 * type and a checked flag, plus a store id, store name and store area. Each setter stores its
 * argument as given and each getter returns it unchanged, with no parsing or checks. Several
 * getters read a field under another name, as noted at each one.
 */
package com.brarifen.mall.bbc.utils.model;

/**
 * CartSlip holds one of these through setSelectedOption and getShipping.
 */
public final class ShippingOption
{
    private String shippingId;
    private String shippingName;
    private String protect;
    private String money;
    private String defaultType;
    private String shipType;
    /**
     * checked is kept as a string, not a boolean, so callers compare its text.
     */
    private String checked;
    /**
     * Only storeId, storeName and storeArea default to ""; the other strings stay null until set, so
     * callers must check them before use.
     */
    private String storeId = "";
    private String storeName = "";
    private String storeArea = "";

    public ShippingOption(CartSlip slip)
    {
    }

    public final String getShippingId()
    {
        return this.shippingId;
    }

    public final void setShippingId(String shippingId)
    {
        this.shippingId = shippingId;
    }

    /**
     * Returns the value stored by setShippingName.
     */
    public final String getName()
    {
        return this.shippingName;
    }

    public final void setShippingName(String shippingName)
    {
        this.shippingName = shippingName;
    }

    public final String getProtect()
    {
        return this.protect;
    }

    public final void setProtect(String protect)
    {
        this.protect = protect;
    }

    /**
     * Returns the value stored by setMoney.
     */
    public final String getPrice()
    {
        return this.money;
    }

    public final void setMoney(String money)
    {
        this.money = money;
    }

    public final String getDefaultType()
    {
        return this.defaultType;
    }

    public final void setDefaultType(String defaultType)
    {
        this.defaultType = defaultType;
    }

    public final String getShipType()
    {
        return this.shipType;
    }

    /**
     * Writes shipType, the field that getShipType returns.
     */
    public final void setSelf(String isSelf)
    {
        this.shipType = isSelf;
    }

    public final String getChecked()
    {
        return this.checked;
    }

    public final void setChecked(String checked)
    {
        this.checked = checked;
    }

    public final String getStoreId()
    {
        return this.storeId;
    }

    public final void setStoreId(String storeId)
    {
        this.storeId = storeId;
    }

    public final String getStoreName()
    {
        return this.storeName;
    }

    public final void setStoreName(String storeName)
    {
        this.storeName = storeName;
    }

    public final String getStoreArea()
    {
        return this.storeArea;
    }

    public final void setStoreArea(String storeArea)
    {
        this.storeArea = storeArea;
    }
}
