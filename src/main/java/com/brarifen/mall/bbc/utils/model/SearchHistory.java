/*
 * Carries one search history row for AppDatabase. On insert, name and lastTime are bound as
 * parameters, while count and kind are written into the SQL text, so a null Integer there becomes
 * SQL NULL.
 */
package com.brarifen.mall.bbc.utils.model;

public final class SearchHistory
{
	private String name;
	private Integer count;
	private Integer kind;
	private String lastTime;

	public final Integer getCount()
	{
		return count;
	}

	public final void setCount( Integer count )
	{
		this.count = count;
	}

	public final void setName( String name )
	{
		this.name = name;
	}

	public final Integer getKind()
	{
		return kind;
	}

	public final void setKind( Integer kind )
	{
		this.kind = kind;
	}

	public final void setLastTime( String lastTime )
	{
		this.lastTime = lastTime;
	}

	public final String getName()
	{
		return name;
	}

	public final String getLastTime()
	{
		return lastTime;
	}
}
