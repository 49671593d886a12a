/*
 * Stores one line of a cart as eight string fields with plain getters and setters; each field
 * starts as null.
 */
package com.brarifen.mall.bbc.utils.model;

/**
 * The cart passed to the constructor is not kept; the price, amount and quantity are held as
 * unrelated strings.
 */
public final class CartItem
{
	private String name;
	private String price;
	private String amount;
	/**
	 * Held as text, so code that does arithmetic with it must parse it and deal with null or
	 * non-numeric values.
	 */
	private String itemQuantity;
	private String itemType;
	private String goodsId;
	private String itemSpec;
	private String image;

	/**
	 * Called by Cart.newCartItem; this constructor does not add the new item to that cart's list.
	 */
	public CartItem( Cart cart )
	{}

	public final String getName()
	{
		return name;
	}

	public final void setName( String name )
	{
		this.name = name;
	}

	public final String getPrice()
	{
		return price;
	}

	public final void setPrice( String price )
	{
		this.price = price;
	}

	public final String getAmount()
	{
		return amount;
	}

	public final void setAmount( String amount )
	{
		this.amount = amount;
	}

	public final String getItemQuantity()
	{
		return itemQuantity;
	}

	public final void setItemQuantity( String itemQuantity )
	{
		this.itemQuantity = itemQuantity;
	}

	public final String getItemType()
	{
		return itemType;
	}

	public final void setItemType( String itemType )
	{
		this.itemType = itemType;
	}

	public final String getGoodsId()
	{
		return goodsId;
	}

	public final void setGoodsId( String goodsId )
	{
		this.goodsId = goodsId;
	}

	public final String getItemSpec()
	{
		return itemSpec;
	}

	public final void setItemSpec( String itemSpec )
	{
		this.itemSpec = itemSpec;
	}

	public final String getImage()
	{
		return image;
	}

	public final void setImage( String image )
	{
		this.image = image;
	}
}
