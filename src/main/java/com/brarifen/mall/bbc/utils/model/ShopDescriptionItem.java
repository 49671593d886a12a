package com.brarifen.mall.bbc.utils.model;

public final class ShopDescriptionItem
{
	private String title;
	/**
	 * Both arrays are kept and returned by reference, not copied, and stay null until their setter
	 * is called.
	 */
	private String[] images;
	private String content;
	private String[] thumbnails;

	public final String getName()
	{
		return this.title;
	}

	public final void setLabel(String title)
	{
		this.title = title;
	}

	public final void setValues(String[] url)
	{
		this.images = url;
	}

	public final String getValue()
	{
		return this.content;
	}

	public final void setValue(String content)
	{
		this.content = content;
	}

	public final void setPercents(String[] thumbnails)
	{
		this.thumbnails = thumbnails;
	}

	public final String[] getComments()
	{
		return this.images;
	}

	public final String[] getRates()
	{
		return this.thumbnails;
	}
}
