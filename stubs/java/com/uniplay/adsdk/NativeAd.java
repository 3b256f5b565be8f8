// Stand-in for the Uniplay SDK's native ad loader (com.uniplay.adsdk.NativeAd): loadNativeAd() answers on the main
// thread with one ad built from the Uniplay app id (title, description, icon, two images, a landing url), or fails
// when the app id is empty.
package com.uniplay.adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;

public class NativeAd {
    private final Context mContext;
    private final String mAppId;
    private NativeAdListener mListener;
    private int mLoads;

    public NativeAd(Context context, String appId) {
        mContext = context;
        mAppId = appId;
    }

    public void setNativeAdListener(NativeAdListener listener) {
        mListener = listener;
    }

    public void loadNativeAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mAppId)) {
                    mListener.onNativeAdFailed("app id is empty");
                    return;
                }
                String base = "uniplay://" + mAppId + "/" + (++mLoads);
                mListener.onNativeAdReceived(Collections.singletonList(new NativeAdInfo(mContext,
                        "Uniplay ad " + mLoads + " for " + mAppId, "Native ad of Uniplay app " + mAppId,
                        base + "/icon.png", Arrays.asList(base + "/image1.jpg", base + "/image2.jpg"), base + "/landing")));
            }
        });
    }
}
