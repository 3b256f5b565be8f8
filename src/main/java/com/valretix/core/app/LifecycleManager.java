package com.valretix.core.app;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Holds the activity the splash ad is loaded for. */
public class LifecycleManager {
    private static final LifecycleManager INSTANCE = new LifecycleManager();

    private WeakReference<Activity> mSplashActivity;

    public static LifecycleManager get() {
        return INSTANCE;
    }

    public void registerSplashActivity(Activity activity) {
        mSplashActivity = new WeakReference<>(activity);
    }
}
