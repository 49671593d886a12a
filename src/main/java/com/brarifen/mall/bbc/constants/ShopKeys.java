/*
 * String keys for shop fields: store_name, account_id, shop_name, image, store_id, fav_count and
 * image_default_id.
 */
package com.brarifen.mall.bbc.constants;

public final class ShopKeys
{
  public static String storeNameKey = "store_name";
  public static String accountIdKey = "account_id";
  public static String shopNameKey = "shop_name";
  public static String imageKey = "image";
  public static String storeIdKey = "store_id";
  public static String favCountKey = "fav_count";
  public static String imageDefaultIdKey = "image_default_id";
}
