/*
 * Configures the Oneway SDK once per process through a lazily created singleton and reports the
 * outcome to an InitCallback on the main thread. A static helper checks by reflection whether the
 * SDK classes are on the classpath, so callers can skip the SDK when it is absent. Init state
 * lives on the single instance, so every caller shares the same configured or failed result.
 */
package com.valretix.room_oneway.platform.thirdparty;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valretix.core.helper.ReflectHelper;
import com.valretix.platform.core.InitCallback;

import mobi.oneway.export.Ad.OnewaySdk;

public final class OnewayController {
    private static final String CLASS_NAME_SDK = "mobi.oneway.export.Ad.OnewaySdk";
    private static final String CLASS_NAME_VIDEO = "mobi.oneway.export.Ad.OWRewardedAd";
    private static final String CLASS_NAME_VIDEO_INTERSTITIAL = "mobi.oneway.export.Ad.OWInterstitialAd";

    /**
     * Caches only a positive answer: once true it stays true, while a false result is recomputed
     * by reflection on each call.
     */
    private static volatile boolean sdkIncluded;
    private Handler mMainHandler;
    private static volatile OnewayController INSTANCE = null;
    /**
     * Set to true before configure runs and reset on failure, so a failed init can be retried by a
     * later call.
     */
    private volatile boolean isInitOK = false;

    private OnewayController() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked locking; the volatile INSTANCE keeps a second thread from seeing a half-built
     * object.
     */
    public static OnewayController getInstance() {
        if (null == INSTANCE) {
            synchronized (OnewayController.class) {
                if (null == INSTANCE) {
                    INSTANCE = new OnewayController();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Synchronized so concurrent callers cannot both configure the SDK. The callback is always
     * posted to the main looper, never run inline, even when init already succeeded; a null
     * callback is skipped.
     */
    public synchronized void init(Context context, String pid, final InitCallback callback) {
        if (!isInitOK) {
            isInitOK = true;
            try {
                OnewaySdk.configure(context, pid);
                OnewaySdk.setDebugMode(false);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.success();
                        }
                    }
                });

            } catch (final Throwable e) {
                // Clears the flag so the next init call tries configure again instead of reporting
                // success.
                isInitOK = false;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.fail(e);
                        }
                    }
                });
            }
        } else {
            // Already configured: reports success without calling configure again, so a different
            // pid passed here has no effect.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.success();
                    }
                }
            });
        }
    }

    public static boolean isSDKIncluded() {
        if (!sdkIncluded) {
            synchronized (OnewayController.class) {
                if (!sdkIncluded) {
                    // All three class names must resolve; if any one is missing the result is
                    // false.
                    sdkIncluded = ReflectHelper.classExists(CLASS_NAME_SDK)
                            && ReflectHelper.classExists(CLASS_NAME_VIDEO)
                            && ReflectHelper.classExists(CLASS_NAME_VIDEO_INTERSTITIAL);
                }
            }
        }
        return sdkIncluded;
    }

}
