package com.brarifen.mall.bbc.utils.model;

/**
 * The category passed to the constructor is ignored; level defaults to 0.
 */
public final class CategoryItem
{
	private String name;
	private String code;
	private int level;

	public CategoryItem( Category category )
	{}

	public final String getName()
	{
		return name;
	}

	public final void setLevel( int level )
	{
		this.level = level;
	}

	public final void setName( String name )
	{
		this.name = name;
	}

	public final String getCode()
	{
		return code;
	}

	public final void setCode( String code )
	{
		this.code = code;
	}

	public final int getLevel()
	{
		return level;
	}
}
