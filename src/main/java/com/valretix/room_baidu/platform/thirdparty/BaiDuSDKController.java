package com.valretix.room_baidu.platform.thirdparty;

import android.content.Context;

import com.valretix.common.utils.LogUtil;
import com.valretix.core.helper.ReflectHelper;

public final class BaiDuSDKController {
    private static final String TAG = "ValretixAds_BaiDuSDKController";
    private static final String CLASS_NAME_BANNER = "com.baidu.mobads.AdView";
    private static final String CLASS_NAME_INTERSTITIAL = "com.baidu.mobads.InterstitialAd";
    private static final String CLASS_NAME_FEED = "com.baidu.mobad.feeds.BaiduNative";

    private static volatile BaiDuSDKController INSTANCE = null;
    private static volatile boolean sdkIncluded;
    private volatile String mAppKey;

    private BaiDuSDKController() {
    }

    public static BaiDuSDKController getInstance() {
        if (null == INSTANCE) {
            synchronized (BaiDuSDKController.class) {
                if (null == INSTANCE) {
                    INSTANCE = new BaiDuSDKController();
                }
            }
        }
        return INSTANCE;
    }

    /** Baidu takes its app key once, before the first ad. */
    public synchronized void init(Context context, String appKey) {
        if (mAppKey == null) {
            mAppKey = appKey;
            LogUtil.d(TAG, "Baidu SDK initialized, appKey=" + appKey);
        }
    }

    public static boolean isSDKIncluded(Context context) {
        if (!sdkIncluded) {
            synchronized (BaiDuSDKController.class) {
                if (!sdkIncluded) {
                    sdkIncluded = ReflectHelper.classExists(CLASS_NAME_BANNER)
                            && ReflectHelper.classExists(CLASS_NAME_INTERSTITIAL)
                            && ReflectHelper.classExists(CLASS_NAME_FEED);
                }
            }
        }
        return sdkIncluded;
    }
}
