package com.brarifen.mall.bbc.utils.model;

import java.util.ArrayList;

/**
 * A shop in the cart: its name, its total and, as children, its goods; children is an untyped list
 * and stays null until setChildren is called.
 */
public final class CartShop
{
	private String name;
	/**
	 * total is kept as a String; it is not summed from the children.
	 */
	private String total;
	/**
	 * This is a raw list, so element types are unchecked and readers must cast each child.
	 */
	private ArrayList children;

	public final String getName()
	{
		return name;
	}

	public final void setName( String name )
	{
		this.name = name;
	}

	public final void setChildren( ArrayList children )
	{
		this.children = children;
	}

	public final String getTotal()
	{
		return total;
	}

	public final void setTotal( String total )
	{
		this.total = total;
	}

	/**
	 * Returns the stored list itself, or null before setChildren.
	 */
	public final ArrayList getChildren()
	{
		return children;
	}
}
