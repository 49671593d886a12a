/*
 * Holds a member's account data as 23 string fields, each with a getter and a setter. Nothing is
 * parsed, validated or derived, and every value stays null until its setter is called.
 */
package com.brarifen.mall.bbc.utils.model;

public final class Profile
{
	private String memberName;
	private String memberMobile;
	private String memberEmail;
	/**
	 * Free text; no set of allowed values is enforced here.
	 */
	private String memberSex;
	/**
	 * Kept as text in whatever format the caller supplies, with no date parsing.
	 */
	private String memberBirthday;
	private String memberLevel;
	/**
	 * A number held as text, so comparisons or sums need parsing and must deal with null.
	 */
	private String memberPoint;
	private String memberAvatar;
	/**
	 * The address parts are separate fields; setting one never updates the others or
	 * memberAddress.
	 */
	private String memberAddress;
	private String memberCity;
	private String memberProvince;
	private String memberDistrict;
	private String memberZip;
	private String memberCompany;
	private String memberRemark;
	/**
	 * Both times are plain text, and nothing here orders or compares them.
	 */
	private String memberCreateTime;
	private String memberLastLogin;
	private String memberNick;
	private String memberSign;
	/**
	 * Like every other value here, it is held only in this object's field; this class neither
	 * persists nor clears it.
	 */
	private String memberToken;
	private String memberSession;
	/**
	 * Free text that the class does not tie to memberStatus or any other field.
	 */
	private String memberFlag;
	private String memberStatus;

	public final String getMemberToken()
	{
		return memberToken;
	}

	/**
	 * Overwrites the stored token without checks, and null is accepted.
	 */
	public final void setMemberToken( String memberToken )
	{
		this.memberToken = memberToken;
	}

	public final String getMemberSession()
	{
		return memberSession;
	}

	public final void setMemberSession( String memberSession )
	{
		this.memberSession = memberSession;
	}

	public final String getMemberName()
	{
		return memberName;
	}

	public final void setMemberName( String memberName )
	{
		this.memberName = memberName;
	}

	public final String getMemberMobile()
	{
		return memberMobile;
	}

	public final void setMemberMobile( String memberMobile )
	{
		this.memberMobile = memberMobile;
	}

	public final String getMemberEmail()
	{
		return memberEmail;
	}

	public final void setMemberEmail( String memberEmail )
	{
		this.memberEmail = memberEmail;
	}

	public final String getMemberSex()
	{
		return memberSex;
	}

	public final void setMemberSex( String memberSex )
	{
		this.memberSex = memberSex;
	}

	public final String getMemberBirthday()
	{
		return memberBirthday;
	}

	public final void setMemberBirthday( String memberBirthday )
	{
		this.memberBirthday = memberBirthday;
	}

	public final String getMemberLevel()
	{
		return memberLevel;
	}

	public final void setMemberLevel( String memberLevel )
	{
		this.memberLevel = memberLevel;
	}

	public final String getMemberPoint()
	{
		return memberPoint;
	}

	public final void setMemberPoint( String memberPoint )
	{
		this.memberPoint = memberPoint;
	}

	public final String getMemberAvatar()
	{
		return memberAvatar;
	}

	public final void setMemberAvatar( String memberAvatar )
	{
		this.memberAvatar = memberAvatar;
	}

	public final String getMemberAddress()
	{
		return memberAddress;
	}

	public final void setMemberAddress( String memberAddress )
	{
		this.memberAddress = memberAddress;
	}

	public final String getMemberCity()
	{
		return memberCity;
	}

	public final void setMemberCity( String memberCity )
	{
		this.memberCity = memberCity;
	}

	public final String getMemberProvince()
	{
		return memberProvince;
	}

	public final void setMemberProvince( String memberProvince )
	{
		this.memberProvince = memberProvince;
	}

	public final String getMemberDistrict()
	{
		return memberDistrict;
	}

	public final void setMemberDistrict( String memberDistrict )
	{
		this.memberDistrict = memberDistrict;
	}

	public final String getMemberZip()
	{
		return memberZip;
	}

	public final void setMemberZip( String memberZip )
	{
		this.memberZip = memberZip;
	}

	public final String getMemberCompany()
	{
		return memberCompany;
	}

	public final void setMemberCompany( String memberCompany )
	{
		this.memberCompany = memberCompany;
	}

	public final String getMemberRemark()
	{
		return memberRemark;
	}

	public final void setMemberRemark( String memberRemark )
	{
		this.memberRemark = memberRemark;
	}

	public final String getMemberCreateTime()
	{
		return memberCreateTime;
	}

	public final void setMemberCreateTime( String memberCreateTime )
	{
		this.memberCreateTime = memberCreateTime;
	}

	public final String getMemberLastLogin()
	{
		return memberLastLogin;
	}

	public final void setMemberLastLogin( String memberLastLogin )
	{
		this.memberLastLogin = memberLastLogin;
	}

	public final String getMemberNick()
	{
		return memberNick;
	}

	public final void setMemberNick( String memberNick )
	{
		this.memberNick = memberNick;
	}

	public final String getMemberSign()
	{
		return memberSign;
	}

	public final void setMemberSign( String memberSign )
	{
		this.memberSign = memberSign;
	}

	public final String getMemberStatus()
	{
		return memberStatus;
	}

	public final void setMemberStatus( String memberStatus )
	{
		this.memberStatus = memberStatus;
	}

	public final String getMemberFlag()
	{
		return memberFlag;
	}

	public final void setMemberFlag( String memberFlag )
	{
		this.memberFlag = memberFlag;
	}
}
