package com.brarifen.mall.bbc.utils.model;

/**
 * One activity: its id, name, banner URL and start and end times; every field is kept as a String,
 * the times included.
 */
public final class ActiveInfo
{
	/**
	 * Every field is null until set, and the getters return the stored values as they are.
	 */
	private String actId;
	private String name;
	private String banner;
	/**
	 * The times are never parsed or compared, so a start after the end is not caught.
	 */
	private String startTime;
	private String endTime;

	public final String getActId()
	{
		return actId;
	}

	public final void setActId( String actId )
	{
		this.actId = actId;
	}

	public final String getName()
	{
		return name;
	}

	public final void setName( String name )
	{
		this.name = name;
	}

	public final String getBanner()
	{
		return banner;
	}

	public final void setBanner( String banner )
	{
		this.banner = banner;
	}

	public final String getStartTime()
	{
		return startTime;
	}

	public final void setStartTime( String startTime )
	{
		this.startTime = startTime;
	}

	public final String getEndTime()
	{
		return endTime;
	}

	public final void setEndTime( String endTime )
	{
		this.endTime = endTime;
	}
}
