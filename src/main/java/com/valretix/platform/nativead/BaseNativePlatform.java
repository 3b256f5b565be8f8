package com.valretix.platform.nativead;

import android.app.Activity;
import android.view.View;

import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.listener.InterstitialAdEventListener;

import java.util.List;
import java.util.Map;

/** A native ad adapter. Status codes: 0 idle, 1 loading, 2 ready, 3 shown, 4 failed. */
public abstract class BaseNativePlatform {

    public abstract int getStatusCode(String adId);

    public abstract void preload(Activity activity, String appKey, String thirdBlockId, String extra,
                                 String ourBlockId, InterstitialAdEventListener listener);

    /** The ads the last preload brought (after onCacheReady). */
    public abstract List<NativeAdBeanPro> getAdList();

    public abstract void show(Activity activity, NativeAdBeanPro ad, View view);

    public abstract void click(View view, NativeAdBeanPro ad);

    public abstract void click(View view, Map<String, Float> map, NativeAdBeanPro ad);

    public abstract void unbindView(View view, NativeAdBeanPro ad);

    public abstract boolean isSDKIncluded();

    public abstract String getPlatformName();
}
