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

	public final String getTitle()
	{
		return this.title;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	public final void setImages(String[] url)
	{
		this.images = url;
	}

	public final String getContent()
	{
		return this.content;
	}

	public final void setContent(String content)
	{
		this.content = content;
	}

	public final void setThumbnails(String[] thumbnails)
	{
		this.thumbnails = thumbnails;
	}

	public final String[] getImages()
	{
		return this.images;
	}

	public final String[] getThumbnails()
	{
		return this.thumbnails;
	}
}
