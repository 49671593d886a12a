/*
 * String keys category, searchgoods, searchshops, storesearch and storecate.
 */
package com.brarifen.mall.bbc.constants;

public final class SearchCategoryKeys
{
  public static String categoryKey = "category";
  public static String searchGoodsKey = "searchgoods";
  public static String searchShopsKey = "searchshops";
  public static String storeSearchKey = "storesearch";
  public static String storeCateKey = "storecate";
}
