package com.brarifen.mall.bbc.utils.model;

import java.util.ArrayList;

/**
 * A category tree node; children is an untyped list and stays null until setChildren is called.
 */
public final class CategoryNode
{
	private String name;
	private String code;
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

	public final String getCode()
	{
		return code;
	}

	public final void setCode( String code )
	{
		this.code = code;
	}

	public final ArrayList getChildren()
	{
		return children;
	}
}
