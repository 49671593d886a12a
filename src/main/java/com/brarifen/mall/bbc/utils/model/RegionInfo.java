package com.brarifen.mall.bbc.utils.model;

/**
 * Holds one row of sdb_ectools_regions; every field is kept as a String, the grade included.
 */
public final class RegionInfo
{
	private String regionId;
	private String localName;
	private String parentRegionId;
	private String regionPath;
	/**
	 * Compared as the string '1' by AppDatabase.queryRegionsGradeOne.
	 */
	private String regionGrade;

	public final String getRegionId()
	{
		return regionId;
	}

	public final void setRegionId( String regionId )
	{
		this.regionId = regionId;
	}

	public final String getLocalName()
	{
		return localName;
	}

	public final void setLocalName( String localName )
	{
		this.localName = localName;
	}

	public final String getParentRegionId()
	{
		return parentRegionId;
	}

	public final void setParentRegionId( String parentRegionId )
	{
		this.parentRegionId = parentRegionId;
	}

	public final String getRegionPath()
	{
		return regionPath;
	}

	public final void setRegionPath( String regionPath )
	{
		this.regionPath = regionPath;
	}

	public final String getRegionGrade()
	{
		return regionGrade;
	}

	public final void setRegionGrade( String regionGrade )
	{
		this.regionGrade = regionGrade;
	}
}
