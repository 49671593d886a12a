/*
 * Holds a label, a value and two string arrays. getName returns the label, getComments returns the
 * array given to setValues, and getRates returns the array given to setPercents. The arrays are
 * stored and returned without copying, so a change made by either side is seen by the other.
 */
package com.brarifen.mall.bbc.utils.model;

public final class ShopDescriptionItem
{
	private String label;
	private String[] pointNames;
	private String value;
	private String[] pointPercents;

	public final String getName()
	{
		return this.label;
	}

	public final void setLabel(String label)
	{
		this.label = label;
	}

	public final void setValues(String[] pointNames)
	{
		this.pointNames = pointNames;
	}

	public final String getValue()
	{
		return this.value;
	}

	public final void setValue(String value)
	{
		this.value = value;
	}

	public final void setPercents(String[] pointPercents)
	{
		this.pointPercents = pointPercents;
	}

	public final String[] getComments()
	{
		return this.pointNames;
	}

	public final String[] getRates()
	{
		return this.pointPercents;
	}
}
