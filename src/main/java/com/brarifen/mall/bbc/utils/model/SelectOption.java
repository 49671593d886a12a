/*
 * An immutable key and label pair whose toString returns the label, so anything that shows it
 * through toString displays the label, which may be null.
 */
package com.brarifen.mall.bbc.utils.model;

public final class SelectOption
{
	private String key;
	private String label;

	public SelectOption( String key, String label )
	{
		this.key = key;
		this.label = label;
	}

	public final String getKey()
	{
		return key;
	}

	public final String getLabel()
	{
		return label;
	}

	@Override
	public final String toString()
	{
		return label;
	}
}
