package com.brarifen.mall.bbc.utils.model;

import java.util.ArrayList;

/**
 * Model class for goods
 */
public final class ShopItem
{
    /**
     * Every field, including price, sales and stock, is kept as the raw String it was set with and
     * is null until set; nothing here parses or checks it.
     */
    private String name;
    private String brand;
    private String picture;
    private String price;
    private String originalPrice;
    private String sales;
    private String stock;
    private String description;
    private String specification;
    private String shopName;
    private String video;
    /**
     * Created with the item and never replaced, so getImages never returns null and callers fill
     * it through the returned list.
     */
    private ArrayList images = new ArrayList();

    public final String getName()
    {
        return this.name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final String getBrand()
    {
        return this.brand;
    }

    public final void setBrand(String brand)
    {
        this.brand = brand;
    }

	public final String getPicture()
	{
		return this.picture;
	}

    public final void setPicture(String url)
    {
        this.picture = url;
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

    public final void setShopName(String shop)
    {
        this.shopName = shop;
    }

	/**
	 * Returns the live list, not a copy, so anything added to it is seen by every holder of this
	 * item.
	 */
	public final ArrayList getImages()
	{
		return this.images;
	}

	public final void setVideo(String url) { this.video = url; }

    public final String getVideo() { return this.video; }
}
