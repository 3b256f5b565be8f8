package com.valretix.platform.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.core.LogMsgConstants;

/** An interstitial adapter. Status codes: 0 idle, 1 loading, 2 ready, 3 shown, 4 failed. */
public abstract class BaseInsertPlatform {

    private static final String[] PARAMETER_NAMES = {"", "appKey", "ourBlockId", "thirdBlockId"};

    protected int platformPriceLevel;

    public abstract void preload(Activity activity, String appKey, String thirdBlockId, String extra,
                                 String ourBlockId, InterstitialAdEventListener listener);

    public abstract void show(Activity activity, String extra, String ourBlockId);

    public abstract int getStatusCode(String blockId);

    public abstract boolean isSDKIncluded();

    /** True (after telling the listener) when the value is empty; kind: 1 appKey, 2 our block id, 3 third block id. */
    protected boolean checkStringEmpty(InterstitialAdEventListener listener, String ourBlockId, int kind, String value) {
        if (!TextUtils.isEmpty(value)) {
            return false;
        }
        if (listener != null) {
            listener.onAdFailed(ourBlockId, ValretixAdsError.CONFIG_ERROR,
                    LogMsgConstants.getParameterEmptyLogger(PARAMETER_NAMES[kind]));
        }
        return true;
    }

    /** True (after telling the listener) when the activity is null. */
    protected boolean isActivityNull(InterstitialAdEventListener listener, String ourBlockId, Activity activity) {
        if (activity != null) {
            return false;
        }
        if (listener != null) {
            listener.onAdFailed(ourBlockId, ValretixAdsError.ACTIVITY_ERROR,
                    LogMsgConstants.getParameterEmptyLogger("activity"));
        }
        return true;
    }
}
