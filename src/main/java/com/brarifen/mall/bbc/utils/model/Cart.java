/*
 * Carries the data of one cart or order as plain string fields, with an untyped item list, a
 * shipping address and a shipping cost. The factory methods pass this cart to each new CartItem or
 * CartItemList but never add the new object to cartItems, so the caller has to store it there. No
 * method computes anything: setters store and getters return the references exactly as given.
 */
package com.brarifen.mall.bbc.utils.model;

import java.util.ArrayList;

/**
 * The items, address and shipping cost are created with the cart; setCartItems replaces the list
 * and may set it to null.
 */
public final class Cart
{
	private String orderId;
	private String totalAmount;
	private String goodsCount;
	private String discountValue;
	/**
	 * Every value is kept as the string it was set with; amounts are not checked against the items.
	 */
	private String storeId;
	private String storeName;
	private String orderStatus;
	private String payAppId;
	private String createTime;
	private String payTime;
	private String sellerPhone;
	/**
	 * A raw ArrayList, so any element type can be stored; getCartItems hands out this same list,
	 * so changes made through it show up here.
	 */
	private ArrayList cartItems = new ArrayList();
	private ShippingAddress shippingAddress = new ShippingAddress();
	/**
	 * Initialised last, so by the time ShippingCost receives this, the item list and the address
	 * above already exist.
	 */
	private ShippingCost shippingCost = new ShippingCost( this );

	public final CartItemList newCartItemList()
	{
		// Returns a new holder on each call, with its own empty list that is not linked to
		// cartItems.
		return new CartItemList( this );
	}

	public final void setOrderId( String orderId )
	{
		this.orderId = orderId;
	}

	public final void setCartItems( ArrayList cartItems )
	{
		this.cartItems = cartItems;
	}

	public final CartItem newCartItem()
	{
		return new CartItem( this );
	}

	public final void setTotalAmount( String totalAmount )
	{
		this.totalAmount = totalAmount;
	}

	public final String getOrderId()
	{
		return orderId;
	}

	public final void setGoodsCount( String goodsCount )
	{
		this.goodsCount = goodsCount;
	}

	public final String getTotalAmount()
	{
		return totalAmount;
	}

	public final void setDiscountValue( String discountValue )
	{
		this.discountValue = discountValue;
	}

	public final String getGoodsCount()
	{
		return goodsCount;
	}

	public final void setStoreId( String storeId )
	{
		this.storeId = storeId;
	}

	public final String getDiscountValue()
	{
		return discountValue;
	}

	public final void setStoreName( String storeName )
	{
		this.storeName = storeName;
	}

	public final String getStoreId()
	{
		return storeId;
	}

	public final void setOrderStatus( String orderStatus )
	{
		this.orderStatus = orderStatus;
	}

	public final String getStoreName()
	{
		return storeName;
	}

	public final void setPayAppId( String payAppId )
	{
		this.payAppId = payAppId;
	}

	public final String getOrderStatus()
	{
		return orderStatus;
	}

	public final void setCreateTime( String createTime )
	{
		this.createTime = createTime;
	}

	public final String getPayAppId()
	{
		return payAppId;
	}

	public final void setPayTime( String payTime )
	{
		this.payTime = payTime;
	}

	public final String getCreateTime()
	{
		return createTime;
	}

	public final void setSellerPhone( String sellerPhone )
	{
		this.sellerPhone = sellerPhone;
	}

	public final String getPayTime()
	{
		return payTime;
	}

	public final String getSellerPhone()
	{
		return sellerPhone;
	}

	public final ArrayList getCartItems()
	{
		return cartItems;
	}

	public final ShippingAddress getShippingAddress()
	{
		return shippingAddress;
	}

	public final ShippingCost getShippingCost()
	{
		return shippingCost;
	}
}
