package com.valretix.room_uniplay.platform.thirdparty;

import android.content.Context;

import com.valretix.core.helper.ReflectHelper;

public final class UniplayAdHolder {
    private static final String CLASS_NAME_INTERSTITIAL = "com.uniplay.adsdk.InterstitialAd";

    private static volatile boolean sdkIncluded;

    public static boolean isSDKIncluded(Context context) {
        if (!sdkIncluded) {
            sdkIncluded = ReflectHelper.classExists(CLASS_NAME_INTERSTITIAL);
        }
        return sdkIncluded;
    }
}
