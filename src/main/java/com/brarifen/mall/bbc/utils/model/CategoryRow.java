package com.brarifen.mall.bbc.utils.model;

/**
 * One row of a category tree: its id, parent id and depth, its name, image and child names, and
 * whether it is a leaf and whether it is expanded. Numbers default to 0 and the flags to false.
 */
public final class CategoryRow
{
	private String name;
	/**
	 * childNames is a single String, not a list of the children.
	 */
	private String childNames;
	private String image;
	/**
	 * leaf and expanded are set independently; nothing here stops a leaf from being marked
	 * expanded.
	 */
	private boolean leaf;
	/**
	 * parentId is an int, so a row whose parent was never set reads 0.
	 */
	private int parentId;
	private boolean expanded;
	/**
	 * depth is stored as given and is not derived from parentId.
	 */
	private int depth;
	private int catId;

	public final int getDepth()
	{
		return depth;
	}

	public final void setDepth( int depth )
	{
		this.depth = depth;
	}

	public final void setImage( String image )
	{
		this.image = image;
	}

	public final void setLeaf( boolean leaf )
	{
		this.leaf = leaf;
	}

	public final int getCatId()
	{
		return catId;
	}

	public final void setCatId( int catId )
	{
		this.catId = catId;
	}

	public final void setName( String name )
	{
		this.name = name;
	}

	public final void setExpanded( boolean expanded )
	{
		this.expanded = expanded;
	}

	public final int getParentId()
	{
		return parentId;
	}

	public final void setParentId( int parentId )
	{
		this.parentId = parentId;
	}

	public final void setChildNames( String childNames )
	{
		this.childNames = childNames;
	}

	public final boolean isLeaf()
	{
		return leaf;
	}

	public final boolean isExpanded()
	{
		return expanded;
	}

	public final String getImage()
	{
		return image;
	}

	public final String getName()
	{
		return name;
	}

	public final String getChildNames()
	{
		return childNames;
	}
}
