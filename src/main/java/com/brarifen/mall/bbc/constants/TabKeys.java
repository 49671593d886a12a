/*
 * Two string keys, goods and shop.
 */
package com.brarifen.mall.bbc.constants;

public final class TabKeys
{
  public static String goodsKey = "goods";
  public static String shopKey = "shop";
}
