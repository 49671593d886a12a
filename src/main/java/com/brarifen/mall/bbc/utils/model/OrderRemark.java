/*
 * Holds an order's remark text, null until set; the order argument is ignored.
 */
package com.brarifen.mall.bbc.utils.model;

public final class OrderRemark
{
	private String text;

	public OrderRemark( Order order )
	{}

	public final String getText()
	{
		return text;
	}

	public final void setText( String text )
	{
		this.text = text;
	}
}
