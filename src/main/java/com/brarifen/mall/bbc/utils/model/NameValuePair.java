/*
 * Pairs a name string with a value string; both start as null and are stored exactly as set.
 */
package com.brarifen.mall.bbc.utils.model;

public final class NameValuePair
{
	private String name;
	private String value;

	public final String getName()
	{
		return name;
	}

	public final void setName( String name )
	{
		this.name = name;
	}

	public final String getValue()
	{
		return value;
	}

	public final void setValue( String value )
	{
		this.value = value;
	}
}
