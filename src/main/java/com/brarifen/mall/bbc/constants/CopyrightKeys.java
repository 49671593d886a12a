package com.brarifen.mall.bbc.constants;

public final class CopyrightKeys
{
  public static String licenseKey = "license";
  public static String descriptionKey = "description";
  public static String copyrightKey = "copyright";
}
