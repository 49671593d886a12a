/*
 * String keys for shop summary fields. All five also appear in ShopKeys with the same values.
 */
package com.brarifen.mall.bbc.constants;

public final class ShopSummaryKeys
{
  public static String storeNameKey = "store_name";
  public static String shopNameKey = "shop_name";
  public static String storeIdKey = "store_id";
  public static String imageDefaultIdKey = "image_default_id";
  public static String favCountKey = "fav_count";
}
