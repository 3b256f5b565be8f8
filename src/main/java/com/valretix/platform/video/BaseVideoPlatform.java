package com.valretix.platform.video;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.listener.VideoEventListener;

/** A reward video adapter. Status codes: 0 idle, 1 loading, 2 ready, 3 shown, 4 failed. */
public abstract class BaseVideoPlatform {

    public abstract int getStatusCode();

    public abstract void preload(Activity activity, String appKey, String posId, String adStrategy,
                                 VideoEventListener listener);

    public abstract void show(Activity activity, String extra, String blockId);

    public abstract String[] requiredPermission();

    public abstract boolean isSDKIncluded();

    public abstract String getPlatformName();

    protected void callbackLoadFailed(VideoEventListener listener, String blockId, ValretixAdsError error, String msg) {
        if (listener != null) {
            listener.onAdLoadFailed(blockId, error, msg);
        }
    }
}
