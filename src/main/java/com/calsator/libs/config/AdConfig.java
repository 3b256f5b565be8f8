/*
 * Holds the endpoint URLs as public static fields, with the detail and pull-list URLs picked once
 * in the static initializer.
 */
package com.calsator.libs.config;

public class AdConfig {

    public static String spreadDetailUrl;
      public static String pullListUrl;
    public static String sdkConfigUrl = "https://adx.sdk-host.example/api/spread/sdk/config";
    public static String ipInfoUrl = "http://pv.sohu.com/cityjson";

    static {
        // Both tests compare two fixed literals that differ, so only the final branch assigns the
        // URLs.
        if ("debug".equals("release")) {
            spreadDetailUrl = "http://192.168.1.11/advert/sdktest.php";
            pullListUrl= "http://192.168.1.11/advert/sdktest.php";
        } else if ("dev".equals("release")) {
            spreadDetailUrl = "http://192.168.1.11/advert/sdktest.php";
            pullListUrl= "http://192.168.1.11/advert/sdktest.php";
        } else {
            spreadDetailUrl = "https://adx.sdk-host.example/api/spread/detail";
              pullListUrl= "https://jl.sdk-host.example/pull/list";
        }
    }
}
