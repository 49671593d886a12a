package com.brarifen.mall.bbc.constants;

/**
 * Values of the "orderby" request parameter of the goods and shop lists, kept as strings.
 * popularityOrder and shopPopularityOrder are both "7".
 */
public final class NumericCodes
{
  public static String priceDescOrder = "4";
  public static String popularityOrder = "7";
  public static String salesOrder = "9";
  public static String priceAscOrder = "5";
  public static String shopPopularityOrder = "7";
  public static String shopCreditOrder = "10";
}
