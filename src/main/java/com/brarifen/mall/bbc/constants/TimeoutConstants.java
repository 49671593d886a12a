/*
 * A timeout of 5000 milliseconds, which is five seconds.
 */
package com.brarifen.mall.bbc.constants;

public final class TimeoutConstants
{
  public static int timeoutMillis = 5000;
}
