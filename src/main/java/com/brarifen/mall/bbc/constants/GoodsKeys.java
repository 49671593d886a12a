/*
 * String keys for goods fields. The first five match GoodsBriefKeys, and the rest add buy_m_count,
 * mktprice, freight_bear, store_name and area.
 */
package com.brarifen.mall.bbc.constants;

public final class GoodsKeys
{
  public static String priceKey = "price";
  public static String imageDefaultIdKey = "image_default_id";
  public static String favCountKey = "fav_count";
  public static String nameKey = "name";
  public static String goodsIdKey = "goods_id";
  public static String buyMCountKey = "buy_m_count";
  public static String mktpriceKey = "mktprice";
  public static String freightBearKey = "freight_bear";
  public static String storeNameKey = "store_name";
  public static String areaKey = "area";
}
