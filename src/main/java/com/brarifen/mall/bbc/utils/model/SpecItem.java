/*
 * Keeps a label and a value. toString returns the label, so list widgets that show items through
 * toString, such as ArrayAdapter, display it.
 */
package com.brarifen.mall.bbc.utils.model;

/**
 * Model class for specification item
 */
public final class SpecItem
{
    private String label;
    private String value;

    public SpecItem (String id, String label, String value, String type)
    {
        this.label = label;
        this.value = value;
    }

    public final String getValue()
    {
        return this.value;
    }

	@Override
	public final String toString()
    {
        return this.label;
    }
}
