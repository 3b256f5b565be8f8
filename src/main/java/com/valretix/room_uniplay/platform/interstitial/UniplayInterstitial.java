/*
 * Adapts the Uniplay interstitial SDK to the platform's insert-ad contract. preload checks its
 * inputs, then on the UI thread builds one InterstitialAd if none exists and starts a load, at
 * most once per seven seconds. SDK callbacks arrive in the inner AdListener, which updates the
 * shared statusCode, reports an event and forwards to the listener stored by preload. show needs a
 * prior preload, because it displays only when the ad reports ready and otherwise fails through
 * that listener.
 */
package com.valretix.room_uniplay.platform.interstitial;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_uniplay.platform.thirdparty.UniplayAdHolder;
import com.uniplay.adsdk.InterstitialAd;
import com.uniplay.adsdk.InterstitialAdListener;

@IChannel(key = "Uniplay", type = "Interstitial")
public class UniplayInterstitial extends BaseInsertPlatform {


    public static final String NAME = "Uniplay";

    public static final String VERSION = "6.1.9";

    private static final String TAG = "ValretixAds_" + UniplayInterstitial.class.getSimpleName();

    private InterstitialAd mInterstitialAd;
    private InterstitialAdEventListener mListener;
    /**
     * One status for the whole instance: preload sets 1, readiness and show set 2, the show
     * callback sets 3 and failures set 4. getStatusCode returns it whatever adId is passed.
     */
    private int statusCode = 0;
    private String mOurBlockId = "";
    // appid
    private String mAppkey = "";
    /**
     * Milliseconds of the last started load. It is zero at first, so the first preload is never
     * throttled.
     */
    private long timeStamp;

    @Override
    public void preload(final Activity activity, String appKey, String reqBlockId, String appId,
                        final String ourBlockId, final InterstitialAdEventListener listener) {
        LogUtil.i(TAG, "preload " + NAME + " : [appKey=" + appKey + ",blockId=" +
                reqBlockId + ",ourBlockId=" + ourBlockId + "]");
        mListener = listener;
        mOurBlockId = ourBlockId;
        // If any of the three base-class checks returns true, preload stops before touching the
        // SDK, and the block id is checked before appKey.
        if (checkStringEmpty(mListener, mOurBlockId,
                2, mOurBlockId)
                || checkStringEmpty(mListener, mOurBlockId,
                1, appKey)
                || isActivityNull(mListener, mOurBlockId, activity)) {
            return;
        }

        mListener = listener;
        mAppkey = appKey;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad is built only once and then kept, so later preloads reuse the first
                // appKey even when a different one is passed.
                if (mInterstitialAd == null) {
                    mInterstitialAd = new InterstitialAd(activity, mAppkey);
                    mInterstitialAd.setInterstitialAdListener(new AdListener());
                }
                // After a load at t, a preload at t+5000 ms gives 5000 < 7000 and returns without
                // loading or reporting, while one at t+8000 ms proceeds.
                if (System.currentTimeMillis() - timeStamp < 7 * 1000) {
                    LogUtil.w(TAG, "UniPlay must request interval 7 seconds!!!");
                    return;
                }
                reportEvent("03");
                statusCode = 1;
                timeStamp = System.currentTimeMillis();
                mInterstitialAd.loadInterstitialAd();
            }
        });

    }

    /**
     * Report event
     */
    private void reportEvent(String eventType) {
        // Each event carries the current mOurBlockId, which is whichever id preload or show stored
        // last.
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(NAME)
                .setBlockId(mOurBlockId)
                .setDspVersion(VERSION);
        ReportHelper.getInstance().reportInterstitial(builder);
    }


    @Override
    public void show(final Activity activity, String adId, String ourBlockId) {
        // The check receives the incoming id along with the previously stored id and listener, and
        // mOurBlockId is replaced only after the check passes.
        if (checkStringEmpty(mListener, mOurBlockId,
                2, ourBlockId)) {
            return;
        }
        mOurBlockId = ourBlockId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked on the UI thread when the call runs. A missing or unready
                // ad becomes SHOW_ERROR instead of a call into the SDK.
                if (mInterstitialAd != null && mInterstitialAd.isInterstitialAdReady()) {
                    statusCode = 2;
                    mInterstitialAd.showInterstitialAd(activity);
                    reportEvent("14");
                } else {
                    statusCode = 4;
                    if (null != mListener) {
                        mListener
                                .onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR,
                                        "uniplay is not ready but call show()");
                    }
                }
            }
        });
    }

    /**
     * As an inner class, each callback reads the outer listener and block id at the moment it
     * fires.
     */
    private class AdListener implements InterstitialAdListener {
        @Override
        public void onInterstitialAdReady() {
            LogUtil.d(TAG, "onInterstitialAdReady");
            statusCode = 2;
            reportEvent("04");
            if (null != mListener) {
                mListener.onCacheReady(mOurBlockId);
            }
        }

        @Override
        public void onInterstitialAdShow() {
            LogUtil.d(TAG, "onInterstitialAdShow");
            statusCode = 3;
            reportEvent("05");
            if (null != mListener) {
                mListener.onAdShow(mOurBlockId, NAME);
            }
        }

        @Override
        public void onInterstitialAdClick() {
            LogUtil.d(TAG, "onInterstitialAdClick");
            reportEvent("06");
            if (null != mListener) {
                mListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onInterstitialAdFailed(String errorMessage) {
            LogUtil.d(TAG, "onInterstitialAdFailed: " + errorMessage);
            // Unlike the other callbacks, failure reports no event.
            statusCode = 4;
            if (null != mListener) {
                mListener
                        .onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR,
                                errorMessage);
            }
        }

        @Override
        public void onInterstitialAdClose() {
            LogUtil.d(TAG, "onInterstitialAdClose");
            reportEvent("07");
            if (null != mListener) {
                mListener.onAdClose(mOurBlockId);
            }
        }

    }


    @Override
    public int getStatusCode(String adId) {
        return statusCode;
    }

    @Override
    public boolean isSDKIncluded() {
        return UniplayAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }
}
