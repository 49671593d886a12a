package com.brarifen.mall.bbc.utils.model;

/**
 * One rating type of a shop comment: its type id, label and point. The info passed to the
 * constructor is ignored; point defaults to 0.
 */
public final class RatingType
{
	private String typeId;
	private String label;
	private int point;

	/**
	 * info is not stored, so a rating type keeps no link back to its OrderCommentInfo.
	 */
	public RatingType( OrderCommentInfo info )
	{}

	public final String getTypeId()
	{
		return typeId;
	}

	/**
	 * No range check is made; StarClickListener stores the tapped star index plus one.
	 */
	public final void setPoint( int point )
	{
		this.point = point;
	}

	public final void setTypeId( String typeId )
	{
		this.typeId = typeId;
	}

	public final String getLabel()
	{
		return label;
	}

	public final void setLabel( String label )
	{
		this.label = label;
	}

	public final int getPoint()
	{
		return point;
	}
}
