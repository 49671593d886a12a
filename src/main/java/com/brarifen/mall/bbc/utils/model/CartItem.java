package com.brarifen.mall.bbc.utils.model;

/**
 * The cart passed to the constructor is not kept; the price, quantity and subtotal are held as
 * unrelated strings.
 */
public final class CartItem
{
	private String itemId;
	private String itemName;
	private String itemPrice;
	private String itemQuantity;
	private String itemImage;
	private String itemSku;
	private String itemSpec;
	private String itemSubtotal;

	public CartItem( Cart cart )
	{}

	public final String getItemId()
	{
		return itemId;
	}

	public final void setItemId( String itemId )
	{
		this.itemId = itemId;
	}

	public final String getItemName()
	{
		return itemName;
	}

	public final void setItemName( String itemName )
	{
		this.itemName = itemName;
	}

	public final String getItemPrice()
	{
		return itemPrice;
	}

	public final void setItemPrice( String itemPrice )
	{
		this.itemPrice = itemPrice;
	}

	public final String getItemQuantity()
	{
		return itemQuantity;
	}

	public final void setItemQuantity( String itemQuantity )
	{
		this.itemQuantity = itemQuantity;
	}

	public final String getItemImage()
	{
		return itemImage;
	}

	public final void setItemImage( String itemImage )
	{
		this.itemImage = itemImage;
	}

	public final String getItemSku()
	{
		return itemSku;
	}

	public final void setItemSku( String itemSku )
	{
		this.itemSku = itemSku;
	}

	public final String getItemSpec()
	{
		return itemSpec;
	}

	public final void setItemSpec( String itemSpec )
	{
		this.itemSpec = itemSpec;
	}

	public final String getItemSubtotal()
	{
		return itemSubtotal;
	}

	public final void setItemSubtotal( String itemSubtotal )
	{
		this.itemSubtotal = itemSubtotal;
	}
}
