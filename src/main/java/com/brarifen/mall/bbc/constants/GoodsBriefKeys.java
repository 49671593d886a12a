/*
 * String keys for brief goods fields: price, image_default_id, fav_count, name and goods_id.
 */
package com.brarifen.mall.bbc.constants;

public final class GoodsBriefKeys
{
  public static String priceKey = "price";
  public static String imageDefaultIdKey = "image_default_id";
  public static String favCountKey = "fav_count";
  public static String nameKey = "name";
  public static String goodsIdKey = "goods_id";
}
