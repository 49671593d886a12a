package com.brarifen.mall.bbc.utils.model;

/**
 * Plain contact data; no validation is done.
 */
public final class ContactInfo
{
	private String name;
	private String phone;
	private String email;

	public final String getName()
	{
		return name;
	}

	public final void setName( String name )
	{
		this.name = name;
	}

	public final String getPhone()
	{
		return phone;
	}

	public final void setPhone( String phone )
	{
		this.phone = phone;
	}

	public final String getEmail()
	{
		return email;
	}

	public final void setEmail( String email )
	{
		this.email = email;
	}
}
