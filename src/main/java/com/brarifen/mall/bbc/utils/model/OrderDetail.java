/*
 * Holds one product line of an order as name, price and quantity strings. The order passed in is
 * ignored, so a detail is tied to an order only through Order.setDetail.
 */
package com.brarifen.mall.bbc.utils.model;

public final class OrderDetail
{
	private String productName;
	private String productPrice;
	private String quantity;

	public OrderDetail( Order order )
	{}

	public final String getProductName()
	{
		return productName;
	}

	public final void setProductName( String productName )
	{
		this.productName = productName;
	}

	public final String getProductPrice()
	{
		return productPrice;
	}

	public final void setProductPrice( String productPrice )
	{
		this.productPrice = productPrice;
	}

	public final String getQuantity()
	{
		return quantity;
	}

	public final void setQuantity( String quantity )
	{
		this.quantity = quantity;
	}
}
