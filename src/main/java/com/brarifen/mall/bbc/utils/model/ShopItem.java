/*
 * Holds a shop's data as strings: name, brand, logo, prices, sales, stock, description,
 * specification, video, store id, area, favorites, coupon and goods count. It also holds a list of
 * CartSlip objects. Several accessors use names that differ from their fields, so the pairs are
 * noted at each one. Every string is null until its setter is called.
 */
package com.brarifen.mall.bbc.utils.model;

import java.util.ArrayList;

/**
 * Model class for a shop
 */
public final class ShopItem
{
    private String name;
    private String brand;
    private String logoUrl;
    private String price;
    private String originalPrice;
    private String sales;
    private String stock;
    private String description;
    private String specification;
    private String shopName;
    private String video;
    private String storeId;
    private String area;
    private String favCount;
    private String coupon;
    private String goodsCount;
    /**
     * Created with the item and never replaced, so getSlips never returns null and callers fill
     * it through the returned list.
     */
    private ArrayList slips = new ArrayList();

    public final String getName()
    {
        return this.name;
    }

    /**
     * Writes name, so getName returns this value; the separate shopName field is set only by
     * setShopName.
     */
    public final void setStoreName(String name)
    {
        this.name = name;
    }

    /**
     * Returns the value given to setBrand.
     */
    public final String getBusiness()
    {
        return this.brand;
    }

    public final void setBrand(String brand)
    {
        this.brand = brand;
    }

	public final String getLogoUrl()
	{
		return this.logoUrl;
	}

    /**
     * Writes logoUrl, the field that getLogoUrl returns.
     */
    public final void setImageDefaultId(String logoUrl)
    {
        this.logoUrl = logoUrl;
    }

	public final String getPrice()
    {
        return this.price;
    }

    public final void setPrice(String price)
    {
        this.price = price;
    }

    public final String getOriginalPrice()
    {
        return this.originalPrice;
    }

    public final void setOriginalPrice(String originalPrice)
    {
        this.originalPrice = originalPrice;
    }

    public final String getSales()
    {
        return this.sales;
    }

    public final void setSales(String sales)
    {
        this.sales = sales;
    }

    public final String getStock()
    {
        return this.stock;
    }

    public final void setStock(String stock)
    {
        this.stock = stock;
    }

    public final String getDescription()
    {
        return this.description;
    }

    public final void setDescription(String description)
    {
        this.description = description;
    }

    public final String getSpecification()
    {
        return this.specification;
    }

    public final void setSpecification(String specification)
    {
        this.specification = specification;
    }

    public final String getShopName()
    {
        return this.shopName;
    }

    public final void setShopName(String shopName)
    {
        this.shopName = shopName;
    }

	/**
	 * The raw list is returned as a CartSlip list without any check, so callers must add only
	 * CartSlip objects to it.
	 */
	public final ArrayList<CartSlip> getSlips()
	{
		return this.slips;
	}

	public final void setVideo(String url) { this.video = url; }

    public final String getVideo() { return this.video; }

    public final String getStoreId()
    {
        return this.storeId;
    }

    public final void setStoreId(String storeId)
    {
        this.storeId = storeId;
    }

    public final String getArea()
    {
        return this.area;
    }

    public final void setArea(String area)
    {
        this.area = area;
    }

    /**
     * Returns the value given to setFavCount.
     */
    public final String getFavoriteCount()
    {
        return this.favCount;
    }

    public final void setFavCount(String favCount)
    {
        this.favCount = favCount;
    }

    /**
     * Returns the value given to setCoupon.
     */
    public final String getOffers()
    {
        return this.coupon;
    }

    public final void setCoupon(String coupon)
    {
        this.coupon = coupon;
    }

    public final void setGoodsCount(String goodsCount)
    {
        this.goodsCount = goodsCount;
    }
}
