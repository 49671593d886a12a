package com.brarifen.mall.bbc.utils.model;

/**
 * Plain product data; rating, stock and sales default to 0 and the flags default to false.
 */
public final class ProductInfo
{
	private String name;
	private String brand;
	private String image;
	private boolean onSale;
	private int rating;
	private boolean featured;
	private int stock;
	private int sales;

	public final int getStock()
	{
		return stock;
	}

	public final void setStock( int stock )
	{
		this.stock = stock;
	}

	public final void setImage( String image )
	{
		this.image = image;
	}

	public final void setOnSale( boolean onSale )
	{
		this.onSale = onSale;
	}

	public final int getSales()
	{
		return sales;
	}

	public final void setSales( int sales )
	{
		this.sales = sales;
	}

	public final void setName( String name )
	{
		this.name = name;
	}

	public final void setFeatured( boolean featured )
	{
		this.featured = featured;
	}

	public final int getRating()
	{
		return rating;
	}

	public final void setRating( int rating )
	{
		this.rating = rating;
	}

	public final void setBrand( String brand )
	{
		this.brand = brand;
	}

	public final boolean isOnSale()
	{
		return onSale;
	}

	public final boolean isFeatured()
	{
		return featured;
	}

	public final String getImage()
	{
		return image;
	}

	public final String getName()
	{
		return name;
	}

	public final String getBrand()
	{
		return brand;
	}
}
