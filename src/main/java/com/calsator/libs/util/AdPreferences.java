/*
 * Wraps one private SharedPreferences file named advert for string and int values, reached through
 * a single eagerly created instance.
 */
package com.calsator.libs.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calsator.libs.QYSdk;

public class AdPreferences {

    /**
     * Created when the class loads, so QYSdk must already hold an application context before
     * getInstance is first called.
     */
    private static AdPreferences instance = new AdPreferences();
    private static SharedPreferences prefs;

    private AdPreferences() {
        prefs = QYSdk.getAppContext().getApplicationContext().getSharedPreferences("advert", Context.MODE_PRIVATE);
    }

    public static AdPreferences getInstance() {
        return instance;
    }

    public void putString(String k, String v) {
        // commit writes synchronously and blocks the calling thread until the write finishes.
        prefs.edit().putString(k, v).commit();
    }

    public void putInt(String k, int v) {
        prefs.edit().putInt(k, v).commit();
    }

    public String getString(String k) {
        // A missing key reads as an empty string here, and getInt returns 0 for one.
        return prefs.getString(k, "");
    }

    public int getInt(String k) {
        return prefs.getInt(k, 0);
    }

}
