/*
 * Holds one string key, intelligentpattern.
 */
package com.brarifen.mall.bbc.constants;

public final class SearchPatternKeys
{
  public static String intelligentPatternKey = "intelligentpattern";
}
