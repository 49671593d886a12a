package com.brarifen.mall.bbc.utils.model;

/**
 * discount is an int and defaults to 0.
 */
public final class Coupon
{
	private String couponName;
	private String couponCode;
	private int discount;
	private String couponNote;

	public final String getCouponName()
	{
		return couponName;
	}

	public final void setDiscount( int discount )
	{
		this.discount = discount;
	}

	public final void setCouponName( String couponName )
	{
		this.couponName = couponName;
	}

	public final String getCouponCode()
	{
		return couponCode;
	}

	public final void setCouponCode( String couponCode )
	{
		this.couponCode = couponCode;
	}

	public final int getDiscount()
	{
		return discount;
	}

	public final void setCouponNote( String couponNote )
	{
		this.couponNote = couponNote;
	}

	public final String getCouponNote()
	{
		return couponNote;
	}
}
