package com.brarifen.mall.bbc.utils.model;

/**
 * Holds a name, a phone number and a province, city, district and detail location; every field is
 * null until its setter is called.
 */
public final class Coupon2
{
    private String name;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String detail;

    public Coupon2()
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
}
