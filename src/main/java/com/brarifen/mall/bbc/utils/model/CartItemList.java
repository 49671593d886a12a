/*
 * Wraps an untyped list that starts empty; the cart argument is ignored, and setItems may replace
 * the list with null.
 */
package com.brarifen.mall.bbc.utils.model;

import java.util.ArrayList;

public final class CartItemList
{
	private ArrayList items = new ArrayList();

	public CartItemList( Cart cart )
	{}

	public final ArrayList getItems()
	{
		return items;
	}

	public final void setItems( ArrayList items )
	{
		this.items = items;
	}
}
