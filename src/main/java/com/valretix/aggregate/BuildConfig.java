package com.valretix.aggregate;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valretix.aggregate";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 200000;
  public static final String VERSION_NAME = "5.0.0.0";
  public static final String[] CHANNEL = new String[] {
		  "Alliance",
		  "Baidu",
		  "Sigmob",
          "Uniplay",
		  "Oneway",
		  "XinYi",
		  "Kuaishou",
		  "QYS",
  };
}
