package com.valretix.platform.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.listener.SplashAdListener;

/** A splash adapter: preload reports ready or failure, show puts the ad into the container. */
public abstract class BaseSplashPlatform {

    protected View mSkipView;
    protected ViewGroup mAdContainer;

    public void setSkipView(View skipView) {
        mSkipView = skipView;
    }

    public void setAdContainer(ViewGroup container) {
        mAdContainer = container;
    }

    public abstract void preload(Activity activity, String appKey, String appSecret, String thirdBlockId,
                                 String ourBlockId, SplashAdListener listener);

    public abstract void show(ViewGroup container, String thirdBlockId, String ourBlockId);

    public abstract boolean isSDKIncluded();
}
