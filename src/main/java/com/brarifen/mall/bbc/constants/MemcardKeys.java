/*
 * Uppercase-named string keys for memc record fields: storename, memc_code, time, from_time,
 * to_time, memc_status, description, conditions, solutions and solutions_value.
 */
package com.brarifen.mall.bbc.constants;

public final class MemcardKeys
{
  public static String STORE_NAME = "storename";
  public static String MEMC_CODE = "memc_code";
  public static String TIME = "time";
  public static String FROM_TIME = "from_time";
  public static String TO_TIME = "to_time";
  public static String MEMC_STATUS = "memc_status";
  public static String DESCRIPTION = "description";
  public static String CONDITIONS = "conditions";
  public static String SOLUTIONS = "solutions";
  public static String SOLUTIONS_VALUE = "solutions_value";
}
