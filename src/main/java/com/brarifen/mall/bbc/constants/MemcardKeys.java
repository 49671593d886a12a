package com.brarifen.mall.bbc.constants;

/**
 * JSON field names used for member card entries. The time keys cover the validity window.
 */
public final class MemcardKeys
{
  public static String storeNameKey = "storename";
  public static String memcCodeKey = "memc_code";
  public static String timeKey = "time";
  public static String fromTimeKey = "from_time";
  public static String toTimeKey = "to_time";
  public static String memcStatusKey = "memc_status";
  public static String descriptionKey = "description";
  public static String conditionsKey = "conditions";
  public static String solutionsKey = "solutions";
  public static String solutionsValueKey = "solutions_value";
}
