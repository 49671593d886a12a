package com.brarifen.mall.bbc.utils.model;

/**
 * A member's coupon: its code, the time it is valid from and to, its conditions, its face value and
 * the spend it needs; a name, a phone number and a province, city, district and detail location sit
 * beside them. Every field is null until its setter is called.
 */
public final class MemberCoupon
{
    /**
     * The name, phone and location fields are not checked against each other or against the
     * coupon.
     */
    private String name;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String detail;
    /**
     * The code is stored as given, with no format check.
     */
    private String memcCode;
    private String fromTime;
    private String toTime;
    private String conditions;
    /**
     * solutions is the face value, shown by getPrice; solutionsValue is the spend it needs, shown
     * by getSolution.
     */
    private String solutions;
    private String solutionsValue;

    public MemberCoupon()
    {
    }

    public final String getName()
    {
        return this.name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final String getPhone()
    {
        return this.phone;
    }

    public final void setPhone(String phone)
    {
        this.phone = phone;
    }

    public final String getProvince()
    {
        return this.province;
    }

    public final void setProvince(String province)
    {
        this.province = province;
    }

    public final String getCity()
    {
        return this.city;
    }

    public final void setCity(String city)
    {
        this.city = city;
    }

    public final String getDistrict()
    {
        return this.district;
    }

    public final void setDistrict(String district)
    {
        this.district = district;
    }

    public final String getDetail()
    {
        return this.detail;
    }

    public final void setDetail(String detail)
    {
        this.detail = detail;
    }

    public final String getMemcCode()
    {
        return memcCode;
    }

    public final void setMemcCode(String memcCode)
    {
        this.memcCode = memcCode;
    }

    /**
     * Returns fromTime, which is set through setFromTime; the getter and setter names differ.
     */
    public final String getStartTime()
    {
        return fromTime;
    }

    public final void setFromTime(String fromTime)
    {
        this.fromTime = fromTime;
    }

    /**
     * Returns toTime, which is set through setToTime.
     */
    public final String getEndTime()
    {
        return toTime;
    }

    public final void setToTime(String toTime)
    {
        this.toTime = toTime;
    }

    /**
     * This is the singular getter for the conditions field, which setConditions fills.
     */
    public final String getCondition()
    {
        return conditions;
    }

    public final void setConditions(String conditions)
    {
        this.conditions = conditions;
    }

    /**
     * Returns solutions, the face value, as stored; no price is computed.
     */
    public final String getPrice()
    {
        return solutions;
    }

    public final void setSolutions(String solutions)
    {
        this.solutions = solutions;
    }

    /**
     * Returns solutionsValue, the spend needed, even though the name matches neither field.
     */
    public final String getSolution()
    {
        return solutionsValue;
    }

    public final void setSolutionsValue(String solutionsValue)
    {
        this.solutionsValue = solutionsValue;
    }
}
