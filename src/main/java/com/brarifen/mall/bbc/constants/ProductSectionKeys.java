/*
 * String keys for the param, spec and comment sections.
 */
package com.brarifen.mall.bbc.constants;

public final class ProductSectionKeys
{
  public static String paramKey = "param";
  public static String specKey = "spec";
  public static String commentKey = "comment";
}
