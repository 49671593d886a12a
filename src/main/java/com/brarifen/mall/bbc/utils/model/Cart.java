package com.brarifen.mall.bbc.utils.model;

import java.util.ArrayList;

/**
 * The items, address and coupon are created with the cart; setCartItems replaces the list and may
 * set it to null.
 */
public final class Cart
{
	private String cartId;
	private String cartOwner;
	private String cartCreated;
	private String cartUpdated;
	/**
	 * Amounts are stored as strings, so they are not checked against the items.
	 */
	private String cartTotal;
	private String cartDiscount;
	private String cartTax;
	private String cartShipFee;
	private String cartRemark;
	private String cartCurrency;
	private String cartStatus;
	private ArrayList cartItems = new ArrayList();
	private ShippingAddress shippingAddress = new ShippingAddress();
	private CartCoupon coupon = new CartCoupon( this );

	/**
	 * The new CartItemList is not linked to this cart's items.
	 */
	public final CartItemList newCartItemList()
	{
		return new CartItemList( this );
	}

	public final void setCartId( String cartId )
	{
		this.cartId = cartId;
	}

	public final void setCartItems( ArrayList cartItems )
	{
		this.cartItems = cartItems;
	}

	/**
	 * The new item is not added to cartItems.
	 */
	public final CartItem newCartItem()
	{
		return new CartItem( this );
	}

	public final void setCartOwner( String cartOwner )
	{
		this.cartOwner = cartOwner;
	}

	public final String getCartId()
	{
		return cartId;
	}

	public final void setCartCreated( String cartCreated )
	{
		this.cartCreated = cartCreated;
	}

	public final String getCartOwner()
	{
		return cartOwner;
	}

	public final void setCartUpdated( String cartUpdated )
	{
		this.cartUpdated = cartUpdated;
	}

	public final String getCartCreated()
	{
		return cartCreated;
	}

	public final void setCartTotal( String cartTotal )
	{
		this.cartTotal = cartTotal;
	}

	public final String getCartUpdated()
	{
		return cartUpdated;
	}

	public final void setCartDiscount( String cartDiscount )
	{
		this.cartDiscount = cartDiscount;
	}

	public final String getStoreId()
	{
		return cartTotal;
	}

	public final void setCartTax( String cartTax )
	{
		this.cartTax = cartTax;
	}

	public final String getCartDiscount()
	{
		return cartDiscount;
	}

	public final void setCartShipFee( String cartShipFee )
	{
		this.cartShipFee = cartShipFee;
	}

	public final String getCartTax()
	{
		return cartTax;
	}

	public final void setCartRemark( String cartRemark )
	{
		this.cartRemark = cartRemark;
	}

	public final String getCartShipFee()
	{
		return cartShipFee;
	}

	public final void setCartCurrency( String cartCurrency )
	{
		this.cartCurrency = cartCurrency;
	}

	public final String getCartRemark()
	{
		return cartRemark;
	}

	public final void setCartStatus( String cartStatus )
	{
		this.cartStatus = cartStatus;
	}

	public final String getCartCurrency()
	{
		return cartCurrency;
	}

	public final String getCartStatus()
	{
		return cartStatus;
	}

	public final ArrayList getCartItems()
	{
		return cartItems;
	}

	public final ShippingAddress getShippingAddress()
	{
		return shippingAddress;
	}

	public final CartCoupon getCoupon()
	{
		return coupon;
	}
}
