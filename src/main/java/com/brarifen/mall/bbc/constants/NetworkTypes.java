/*
 * String labels for the connection kinds WIFI, WWAN and NO.
 */
package com.brarifen.mall.bbc.constants;

public final class NetworkTypes
{
  public static String wifiType = "WIFI";
  public static String wwanType = "WWAN";
  public static String noNetworkType = "NO";
}
