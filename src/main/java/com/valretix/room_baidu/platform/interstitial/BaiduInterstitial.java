/*
 * Drives one Baidu interstitial ad through load, readiness, display and close. preload validates
 * its arguments and then, on the UI thread, initialises the SDK and starts loading. The inner
 * BaiduInsertListener turns SDK callbacks into host listener calls, reports and status changes.
 * show only displays once the SDK reports the ad ready.
 */
package com.valretix.room_baidu.platform.interstitial;

import android.app.Activity;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

/**
 * Description : 插屏适配器
 */
public class BaiduInterstitial extends BaseInsertPlatform {
    private static String TAG = "ValretixAds_" + BaiduInterstitial.class.getSimpleName();
    private static String NAME = "Baidu";

    /**
     * Overwritten by both preload and show, so later callbacks report the block id from the most
     * recent call.
     */
    private String mOurBlockId;
    private InterstitialAdEventListener mEventListener;
    private InterstitialAd mInterstitialAd;
    /**
     * 0 before preload, 1 while loading, 2 once ready, 3 after dismissal, and 4 after any failure,
     * including a failed show.
     */
    private int mStatusCode = 0;

    @Override
    public void preload(final Activity activity,
                        final String appKey,
                        String thirdBlockId,
                        String extra,
                        String blockId, InterstitialAdEventListener listener) {
        LogUtil.i(TAG, "preload Baidu : [appkey = " + appKey + "thirdBlockId = " + thirdBlockId + "]");
        mEventListener = listener;
        mOurBlockId = blockId;

        // Checks stop at the first that fails, in this order: app key, third-party block id,
        // activity. Any failure sets status 4, and loading never starts.
        if (checkStringEmpty(mEventListener, mOurBlockId, 1, appKey)
                || checkStringEmpty(mEventListener, mOurBlockId, 3, thirdBlockId)
                || isActivityNull(mEventListener, mOurBlockId, activity)) {
            mStatusCode = 4;
            return;
        }

        //更新广告状态
        mStatusCode = 1;
        reportEvent("03");
        // Every preload creates a new InterstitialAd and listener on the activity's UI thread,
        // replacing any earlier instance.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaiDuSDKController.getInstance().init(activity, appKey);
                mInterstitialAd = new InterstitialAd(activity, thirdBlockId);
                mInterstitialAd.setListener(new BaiduInsertListener());
                LogUtil.d(TAG, "load ad ");
                mInterstitialAd.loadAd();
            }
        });
    }

    @Override
    public void show(final Activity activity, String extra, String blockId) {
        LogUtil.i(TAG, "Baidu show : " + blockId);
        mOurBlockId = blockId;
        if (null == activity) {
            callbackFailed(mEventListener, mOurBlockId, ValretixAdsError.SHOW_ERROR, "Activity is null");
            return;
        }
        // The show event is reported before readiness is checked, so it is sent even when the show
        // then fails.
        reportEvent("14");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked when the task runs. Calling show before onAdReady, or
                // before the queued preload task has created the ad, ends in SHOW_ERROR.
                if (mInterstitialAd != null && mInterstitialAd.isAdReady()) {
                    mInterstitialAd.showAd(activity);
                } else {
                    LogUtil.w(TAG, "No ready but call show()");
                    callbackFailed(mEventListener, mOurBlockId, ValretixAdsError.SHOW_ERROR, "No ready but call show()");
                }
            }
        });
    }

    @Override
    public int getStatusCode(String blockId) {
        return mStatusCode;
    }

    private void callbackFailed(InterstitialAdEventListener listener, String blockId, ValretixAdsError error, String extra) {
        // Status 4 is set before the listener check, so it changes even when no listener is
        // registered.
        mStatusCode = 4;
        if (null != listener) {
            listener.onAdFailed(blockId, error, extra);
        }
    }

    private void reportEvent(String eventType) {
        // A price level above 0 is appended to the name: level 2 gives "Baidu2", while 0 or less
        // keeps "Baidu".
        String realDspName = platformPriceLevel <= 0 ? NAME : NAME + platformPriceLevel;
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setBlockId(mOurBlockId)
                .setEventType(eventType)
                .setDspId(realDspName)
                .setDspVersion("5.85");
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    @Override
    public boolean isSDKIncluded() {
        // Uses the application context from ClientProperties, so the check needs no activity.
        return BaiDuSDKController.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    /**
     * 监听器
     */
    private class BaiduInsertListener implements InterstitialAdListener {
        @Override
        public void onAdReady() {
            LogUtil.i(TAG, "onAdReady");
            reportEvent("04");
            mStatusCode = 2;
            if (mEventListener != null) {
                mEventListener.onCacheReady(mOurBlockId);
            }
        }

        @Override
        public void onAdPresent() {
            LogUtil.i(TAG, "onAdPresent");
            reportEvent("05");
            if (mEventListener != null) {
                mEventListener.onAdShow(mOurBlockId, NAME);
            }
        }

        @Override
        public void onAdClick(InterstitialAd ad) {
            LogUtil.i(TAG, "onAdClick");
            reportEvent("06");
            if (mEventListener != null) {
                mEventListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onAdDismissed() {
            LogUtil.i(TAG, "onAdDismissed");
            reportEvent("07");
            // Dismissal sets status 3, so a shown ad no longer reads as ready (2) until another
            // preload succeeds.
            mStatusCode = 3;
            if (mEventListener != null) {
                mEventListener.onAdClose(mOurBlockId);
            }
        }

        @Override
        public void onAdFailed(String reason) {
            LogUtil.w(TAG, "onAdFailed : " + reason);
            // SDK failures are mapped to THIRD_PARTY_ERROR, with the SDK's reason text passed
            // through as the extra detail.
            callbackFailed(mEventListener, mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, reason);
        }
    }

}
