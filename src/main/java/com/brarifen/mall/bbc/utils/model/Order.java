/*
 * Holds one order's id, time and status as strings, together with its address, goods list, remark,
 * shop list and an optional detail. The address, goods, remark and shops have no setters, so
 * callers change them only through the references the getters return.
 */
package com.brarifen.mall.bbc.utils.model;

import java.util.ArrayList;

/**
 * The constructor fills in the address, goods, remark and shops, so their getters never return
 * null; detail stays null until setDetail is called.
 */
public final class Order
{
	private String orderId;
	private String orderTime;
	private String orderStatus;
	private ShippingAddress shippingAddress;
	private ArrayList goods;
	private OrderRemark remark;
	private OrderDetail detail;
	private ArrayList shops;

	public Order()
	{
		shippingAddress = new ShippingAddress();
		goods = new ArrayList();
		// The remark receives this order while the constructor is still running, and OrderRemark's
		// constructor keeps nothing from it.
		remark = new OrderRemark( this );
		shops = new ArrayList();
	}

	public final String getOrderStatus()
	{
		return orderStatus;
	}

	/**
	 * Accepts null, which puts detail back to its initial unset state.
	 */
	public final void setDetail( OrderDetail detail )
	{
		this.detail = detail;
	}

	public final void setOrderStatus( String orderStatus )
	{
		this.orderStatus = orderStatus;
	}

	public final String getOrderTime()
	{
		return orderTime;
	}

	public final void setOrderTime( String orderTime )
	{
		this.orderTime = orderTime;
	}

	public final String getOrderId()
	{
		return orderId;
	}

	public final void setOrderId( String orderId )
	{
		this.orderId = orderId;
	}

	public final ShippingAddress getShippingAddress()
	{
		return shippingAddress;
	}

	public final ArrayList getGoods()
	{
		return goods;
	}

	public final ArrayList<ShopItem> getShops()
	{
		return shops;
	}

	public final OrderRemark getRemark()
	{
		return remark;
	}

	public final OrderDetail getDetail()
	{
		return detail;
	}
}
