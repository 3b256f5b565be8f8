package cn.m4399.support;

import android.util.Log;

public class Logger {

    private static final String TAG = "m4399";

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
