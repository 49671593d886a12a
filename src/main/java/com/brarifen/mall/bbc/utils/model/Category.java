package com.brarifen.mall.bbc.utils.model;

import java.util.ArrayList;

/**
 * Both lists start empty and have no setters, so callers add to the returned lists directly.
 */
public final class Category
{
	private String name;
	private String iconUrl;
	private ArrayList subCategories;
	private ArrayList products;

	public Category()
	{
		subCategories = new ArrayList();
		products = new ArrayList();
	}

	public final String getName()
	{
		return name;
	}

	public final void setName( String name )
	{
		this.name = name;
	}

	public final String getIconUrl()
	{
		return iconUrl;
	}

	public final void setIconUrl( String iconUrl )
	{
		this.iconUrl = iconUrl;
	}

	public final ArrayList getSubCategories()
	{
		return subCategories;
	}

	public final ArrayList getProducts()
	{
		return products;
	}
}
