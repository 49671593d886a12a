/*
 * Integer flag values: 0 for disabled and 1 for enabled.
 */
package com.brarifen.mall.bbc.constants;

public final class FlagValues
{
  public static Integer disabled = Integer.valueOf(0);
  public static Integer enabled = Integer.valueOf(1);
}
