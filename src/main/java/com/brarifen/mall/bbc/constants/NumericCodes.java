package com.brarifen.mall.bbc.constants;

/**
 * Numeric codes kept as strings. firstCode and fifthCode are both "7".
 */
public final class NumericCodes
{
  public static String thirdCode = "4";
  public static String firstCode = "7";
  public static String secondCode = "9";
  public static String fourthCode = "5";
  public static String fifthCode = "7";
  public static String sixthCode = "10";
}
