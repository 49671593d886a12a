/*
 * String values for order states: nopayed, comment, finish, shipped, ship and addition.
 */
package com.brarifen.mall.bbc.constants;

public final class OrderStatus
{
  public static String nopayedStatus = "nopayed";
  public static String commentStatus = "comment";
  public static String finishStatus = "finish";
  public static String shippedStatus = "shipped";
  public static String shipStatus = "ship";
  public static String additionStatus = "addition";
}
