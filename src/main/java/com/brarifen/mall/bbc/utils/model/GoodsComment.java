package com.brarifen.mall.bbc.utils.model;

/**
 * One comment on a goods: its text, author, time and point (the star score). point is an int
 * and defaults to 0.
 */
public final class GoodsComment
{
	private String comment;
	private String author;
	/**
	 * No range check is made: any int, negative included, is kept.
	 */
	private int point;
	/**
	 * time is a String and is never parsed here.
	 */
	private String time;

	public final String getComment()
	{
		return comment;
	}

	public final void setPoint( int point )
	{
		this.point = point;
	}

	public final void setComment( String comment )
	{
		this.comment = comment;
	}

	public final String getAuthor()
	{
		return author;
	}

	public final void setAuthor( String author )
	{
		this.author = author;
	}

	public final int getPoint()
	{
		return point;
	}

	public final void setTime( String time )
	{
		this.time = time;
	}

	public final String getTime()
	{
		return time;
	}
}
