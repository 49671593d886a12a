/*
 * String keys for spec value entries: spec_value_id, spec_value and private_spec_value_id.
 */
package com.brarifen.mall.bbc.constants;

public final class SpecValueKeys
{
  public static String specValueIdKey = "spec_value_id";
  public static String specValueKey = "spec_value";
  public static String privateSpecValueIdKey = "private_spec_value_id";
}
