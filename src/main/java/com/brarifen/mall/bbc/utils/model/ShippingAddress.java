/*
 * Holds a delivery address as ten string fields with setters, most with getters, and turns them
 * into JSON-style text in toString. The field names become snake_case keys such as ship_addr_area.
 */
package com.brarifen.mall.bbc.utils.model;

public final class ShippingAddress
{
	private String addrId;
	private String shipArea;
	private String shipAddr;
	private String shipZip;
	private String shipName;
	private String shipMobile;
	private String areaId;
	private String memberId;
	private String shipAddrArea;
	private String defaultFlag;

	/**
	 * Empty strings make toString print "" for unset fields instead of the word null, unless a
	 * setter later stores null.
	 */
	public ShippingAddress()
	{
		addrId = "";
		shipArea = "";
		shipAddr = "";
		shipZip = "";
		shipName = "";
		shipMobile = "";
		areaId = "";
		memberId = "";
		shipAddrArea = "";
		defaultFlag = "";
	}

	public final String getAddrId()
	{
		return addrId;
	}

	public final void setAddrId( String addrId )
	{
		this.addrId = addrId;
	}

	public final String getShipAddr()
	{
		return shipAddr;
	}

	/**
	 * The parameter name differs, but it sets shipArea, which has no getter and is read only by
	 * toString.
	 */
	public final void setShipArea( String areaStr )
	{
		shipArea = areaStr;
	}

	public final String getShipZip()
	{
		return shipZip;
	}

	public final void setShipAddr( String shipAddr )
	{
		this.shipAddr = shipAddr;
	}

	public final String getShipName()
	{
		return shipName;
	}

	public final void setShipZip( String shipZip )
	{
		this.shipZip = shipZip;
	}

	public final String getShipMobile()
	{
		return shipMobile;
	}

	public final void setShipName( String shipName )
	{
		this.shipName = shipName;
	}

	public final String getAreaId()
	{
		return areaId;
	}

	public final void setShipMobile( String shipMobile )
	{
		this.shipMobile = shipMobile;
	}

	public final String getShipAddrArea()
	{
		return shipAddrArea;
	}

	public final void setAreaId( String areaId )
	{
		this.areaId = areaId;
	}

	public final String getDefaultFlag()
	{
		return defaultFlag;
	}

	/**
	 * memberId has no getter either, so toString is the only place that reads it.
	 */
	public final void setMemberId( String memberId )
	{
		this.memberId = memberId;
	}

	public final void setShipAddrArea( String shipAddrArea )
	{
		this.shipAddrArea = shipAddrArea;
	}

	public final void setDefaultFlag( String defaultFlag )
	{
		this.defaultFlag = defaultFlag;
	}

	/**
	 * Builds JSON-like text by plain concatenation, so a quote inside a value is not escaped;
	 * defaultFlag is not included.
	 */
	@Override
	public final String toString()
	{
		StringBuilder addressInfo = new StringBuilder();
		addressInfo.append( "{" );
		// With addrId set to 12 and nothing else set, the output begins
		// {"addr_id":"12","ship_area":"" and ends with "ship_addr_area":""}.
		addressInfo.append( "\"addr_id\":" + "\"" + addrId + "\"" );
		addressInfo.append( ",\"ship_area\":" + "\"" + shipArea + "\"" );
		addressInfo.append( ",\"ship_addr\":" + "\"" + shipAddr + "\"" );
		addressInfo.append( ",\"ship_zip\":" + "\"" + shipZip + "\"" );
		addressInfo.append( ",\"ship_name\":" + "\"" + shipName + "\"" );
		addressInfo.append( ",\"ship_mobile\":" + "\"" + shipMobile + "\"" );
		addressInfo.append( ",\"area_id\":" + "\"" + areaId + "\"" );
		addressInfo.append( ",\"member_id\":" + "\"" + memberId + "\"" );
		addressInfo.append( ",\"ship_addr_area\":" + "\"" + shipAddrArea + "\"" );
		addressInfo.append( "}" );
		return addressInfo.toString();
	}
}
