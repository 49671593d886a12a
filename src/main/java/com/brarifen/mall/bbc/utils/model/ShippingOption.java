package com.brarifen.mall.bbc.utils.model;

/**
 * CartSlip holds one of these through setSelectedOption and getShipping.
 */
public final class ShippingOption
{
    private String title;
    private String subtitle;
    private String cover;
    private String banner;
    private String link;
    private String tag;
    private String remark;
    /**
     * Only color, icon and background default to ""; the other strings stay null until set, so
     * callers must check them before use.
     */
    private String color = "";
    private String icon = "";
    private String background = "";

    /**
     * Nothing from the slip argument is stored; every field starts at its default.
     */
    public ShippingOption(CartSlip slip)
    {
    }

    public final String getShippingId()
    {
        return this.title;
    }

    public final void setShippingId(String title)
    {
        this.title = title;
    }

    public final String getName()
    {
        return this.subtitle;
    }

    public final void setShippingName(String subtitle)
    {
        this.subtitle = subtitle;
    }

    public final String getProtect()
    {
        return this.cover;
    }

    public final void setProtect(String cover)
    {
        this.cover = cover;
    }

    public final String getPrice()
    {
        return this.banner;
    }

    public final void setMoney(String banner)
    {
        this.banner = banner;
    }

    public final String getDefaultType()
    {
        return this.link;
    }

    public final void setDefaultType(String link)
    {
        this.link = link;
    }

    public final String getShipType()
    {
        return this.tag;
    }

    public final void setSelf(String tag)
    {
        this.tag = tag;
    }

    public final String getChecked()
    {
        return this.remark;
    }

    public final void setChecked(String remark)
    {
        this.remark = remark;
    }

    public final String getColor()
    {
        return this.color;
    }

    public final void setColor(String color)
    {
        this.color = color;
    }

    public final String getStoreName()
    {
        return this.icon;
    }

    public final void setStoreName(String icon)
    {
        this.icon = icon;
    }

    public final String getBackground()
    {
        return this.background;
    }

    public final void setBackground(String background)
    {
        this.background = background;
    }
}
