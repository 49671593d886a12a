package com.brarifen.mall.bbc.utils.model;

/**
 * One notice: its title, comment and time; no validation is done.
 */
public final class Notice
{
	/**
	 * All fields start null and are returned as set; time is never parsed.
	 */
	private String time;
	private String title;
	private String comment;

	public final String getTime()
	{
		return time;
	}

	public final void setTime( String time )
	{
		this.time = time;
	}

	public final String getTitle()
	{
		return title;
	}

	public final void setTitle( String title )
	{
		this.title = title;
	}

	public final String getComment()
	{
		return comment;
	}

	public final void setComment( String comment )
	{
		this.comment = comment;
	}
}
