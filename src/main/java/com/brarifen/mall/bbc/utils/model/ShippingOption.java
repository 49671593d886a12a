package com.brarifen.mall.bbc.utils.model;

/**
 * CartSlip holds one of these through setDetail and getDetail.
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

    public final String getTitle()
    {
        return this.title;
    }

    public final void setTitle(String title)
    {
        this.title = title;
    }

    public final String getSubtitle()
    {
        return this.subtitle;
    }

    public final void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }

    public final String getCover()
    {
        return this.cover;
    }

    public final void setCover(String cover)
    {
        this.cover = cover;
    }

    public final String getBanner()
    {
        return this.banner;
    }

    public final void setBanner(String banner)
    {
        this.banner = banner;
    }

    public final String getLink()
    {
        return this.link;
    }

    public final void setLink(String link)
    {
        this.link = link;
    }

    public final String getTag()
    {
        return this.tag;
    }

    public final void setTag(String tag)
    {
        this.tag = tag;
    }

    public final String getRemark()
    {
        return this.remark;
    }

    public final void setRemark(String remark)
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

    public final String getIcon()
    {
        return this.icon;
    }

    public final void setIcon(String icon)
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
