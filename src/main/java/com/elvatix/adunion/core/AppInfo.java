/*
 * Holds process-wide static SDK state: the Context and app key that callers set, plus a fixed SDK
 * version string. getAppPackageName returns an empty string until a Context has been set.
 */
package com.elvatix.adunion.core;

import android.content.Context;

/**
 * This class use to setAppContext .
 *
 */
public class AppInfo {

    private static Context context;

    private static String appKey;

    public static void setContext(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppPackageName() {
        if (context == null) {
            return "";
        }

        return context.getPackageName();
    }

    public static void setAppKey(String appKey) {
        AppInfo.appKey = appKey;
    }

    public static String getAppKey() {
        return appKey;
    }

    /**
     * 获取当前 sdk 版本号
     */
    public static String getVersionName() {
        return "1.2.6";
    }
}
