package com.brarifen.mall.bbc.utils.model;

import java.util.ArrayList;

/**
 * What the order comment page works on: the order id, the point status ("on" adds the shop
 * ratings), the goods and the shop's rating types. Both lists start empty and have no setters, so
 * callers add to the returned lists directly.
 */
public final class OrderCommentInfo
{
	private String orderId;
	private String pointStatus;
	private ArrayList goods;
	/**
	 * Raw lists: StarClickListener casts ratingTypes entries to RatingType by shop index.
	 */
	private ArrayList ratingTypes;

	/**
	 * Both lists are created here and have no setters, so their getters never return null.
	 */
	public OrderCommentInfo()
	{
		goods = new ArrayList();
		ratingTypes = new ArrayList();
	}

	public final String getOrderId()
	{
		return orderId;
	}

	public final void setOrderId( String orderId )
	{
		this.orderId = orderId;
	}

	public final String getPointStatus()
	{
		return pointStatus;
	}

	public final void setPointStatus( String pointStatus )
	{
		this.pointStatus = pointStatus;
	}

	public final ArrayList getGoods()
	{
		return goods;
	}

	public final ArrayList getRatingTypes()
	{
		return ratingTypes;
	}
}
