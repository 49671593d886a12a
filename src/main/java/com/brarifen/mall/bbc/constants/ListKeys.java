/*
 * Two string keys, list and image.
 */
package com.brarifen.mall.bbc.constants;

public final class ListKeys
{
  public static String listKey = "list";
  public static String imageKey = "image";
}
