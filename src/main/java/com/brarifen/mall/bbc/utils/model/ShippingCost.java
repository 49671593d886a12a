package com.brarifen.mall.bbc.utils.model;

/**
 * An order's shipping cost. The cart argument is not stored; the cost is null until set.
 */
public final class ShippingCost
{
	/**
	 * Stored and returned as a String, never parsed.
	 */
	private String cost;

	public ShippingCost( Cart cart )
	{}

	public final String getCost()
	{
		return cost;
	}

	public final void setCost( String cost )
	{
		this.cost = cost;
	}
}
