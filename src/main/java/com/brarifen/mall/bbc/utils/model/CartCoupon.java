package com.brarifen.mall.bbc.utils.model;

/**
 * The cart argument is not stored; the code is null until set.
 */
public final class CartCoupon
{
	private String couponCode;

	public CartCoupon( Cart cart )
	{}

	public final String getCouponCode()
	{
		return couponCode;
	}

	public final void setCouponCode( String couponCode )
	{
		this.couponCode = couponCode;
	}
}
