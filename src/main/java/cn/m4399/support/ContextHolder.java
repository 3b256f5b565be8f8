package cn.m4399.support;

import android.content.Context;

public class ContextHolder {

    private static Context context;

    public static void setContext(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }
}
