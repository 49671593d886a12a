/*
 * Static string keys for address fields: name, region_id, addr, zip, mobile, def_addr and addr_id.
 */
package com.brarifen.mall.bbc.constants;

public final class AddressKeys
{
  public static String nameKey = "name";
  public static String regionIdKey = "region_id";
  public static String addrKey = "addr";
  public static String zipKey = "zip";
  public static String mobileKey = "mobile";
  public static String defAddrKey = "def_addr";
  public static String addressIdKey = "addr_id";
}
