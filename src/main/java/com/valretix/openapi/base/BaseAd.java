package com.valretix.openapi.base;

import android.app.Activity;

import java.lang.ref.WeakReference;

public abstract class BaseAd<T> {

    protected WeakReference<Activity> mActivity;
    protected String mMediaBlockId;
    protected T mCallback;
    protected boolean alreadyCallLoad = false;

    public BaseAd(Activity activity, String blockId, T callback) {
        mActivity = new WeakReference<>(activity);
        mMediaBlockId = blockId;
        mCallback = callback;
    }
}
