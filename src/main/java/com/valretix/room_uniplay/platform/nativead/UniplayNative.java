/*
 * Adapts Uniplay native ads. preload reports a request and hands loading to the
 * UniplayNativeRealize singleton, along with an inner listener that forwards only failure and
 * cache-ready to the caller's listener. Loaded ads are then fetched by block id through getAdList.
 * The caller drives show, click and unbind, and each of these reports its own event, with show and
 * click also passing the ad's clickUrl to the same singleton. mStatusCode and mOurBlockId are
 * shared by all these calls.
 */
package com.valretix.room_uniplay.platform.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.bean.MotionEventWrapper;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.nativead.BaseNativePlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_uniplay.platform.thirdparty.UniplayAdHolder;

import java.util.List;
import java.util.Map;

@IChannel(key = "Uniplay", type = "Native")
public class UniplayNative extends BaseNativePlatform {

    public static final String NAME = "Uniplay";
    public static final String VERSION = "6.1.9";
    private static final String TAG = "ValretixAds_" + UniplayNative.class.getSimpleName();
    private static final String CLICK_TAG = "tag-Tag-tAg";
    private int mStatusCode = 0;
    private InterstitialAdEventListener mInterstitialAdEventListener;
    /**
     * Empty by default. preload overwrites it only with a non-empty id, so getAdList and reporting
     * keep the last non-empty id.
     */
    private String mOurBlockId = "";


    @Override
    public int getStatusCode(String adId) {
        return mStatusCode;
    }

    @Override
    public void preload(Activity activity, String appKey, String reqBlockId, String appId,
                        String ourBlockId, final InterstitialAdEventListener listener) {
        mInterstitialAdEventListener = listener;
        if (!TextUtils.isEmpty(ourBlockId)) {
            mOurBlockId = ourBlockId;
        }
        LogUtil.i(TAG, "Uniplay_Native preload: appId=" + appKey + ", ourBlockId=" + ourBlockId);

        // Event 03 and status 1 are recorded before init, so a failure reported during loading
        // then moves the status to 4.
        reportEvent("03");
        mStatusCode = 1;
        // The show, click and close callbacks here are left empty; show(), click() and
        // unbindView() below report and notify those instead.
        UniplayNativeRealize.getInstance().init(activity, appKey, mOurBlockId, new InterstitialAdEventListener() {
            @Override
            public void onAdShow(String ourBlockId, String adId) {

            }

            @Override
            public void onAdFailed(String ourBlockId, ValretixAdsError valretixAdsError, String errorMsg) {
                LogUtil.d(TAG, "onAdFailed:" + ourBlockId);
                mStatusCode = 4;
                if (mInterstitialAdEventListener != null) {
                    // Forwards the block id the loader passes back, which need not equal
                    // mOurBlockId.
                    mInterstitialAdEventListener.onAdFailed(ourBlockId, valretixAdsError, errorMsg);
                }
            }

            @Override
            public void onAdClick(String ourBlockId) {

            }

            @Override
            public void onAdClose(String ourBlockId) {

            }

            @Override
            public void onCacheReady(String ourBlockId) {
                LogUtil.d(TAG, "onCacheReady:" + ourBlockId);
                mStatusCode = 2;
                reportEvent("04");
                if (null != mInterstitialAdEventListener) {
                    mInterstitialAdEventListener.onCacheReady(ourBlockId);
                }
            }
        });
    }

    @Override
    public List<NativeAdBeanPro> getAdList() {
        return UniplayNativeRealize.getInstance().getAdList(mOurBlockId);
    }

    /**
     * Report event
     */
    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(NAME)
                .setDspVersion(VERSION)
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportNative(builder);
    }

    @Override
    public void show(Activity activity, final NativeAdBeanPro ad, View view) {
        LogUtil.i(TAG, "show: " + view);
        // Any null argument makes show a silent no-op, with no event, no status change and no
        // callback.
        if (activity == null || ad == null || view == null) {
            return;
        }
        // Events 14 and 05 are reported back to back and the status goes straight to 3, since no
        // SDK display callback exists here.
        reportEvent("14");
        mStatusCode = 3;
        reportEvent("05");
        UniplayNativeRealize.getInstance().show(ad.clickUrl);
        if (mInterstitialAdEventListener != null) {
            // Uses the block id stored in the ad bean, whereas the click methods use mOurBlockId.
            mInterstitialAdEventListener.onAdShow(ad.ourBlockId, NAME);
        }
    }

    @Override
    public void click(View view, NativeAdBeanPro ad) {
        LogUtil.i(TAG, "click: " + view);
        if (view == null || ad == null) {
            return;
        }
        reportEvent("06");
        UniplayNativeRealize.getInstance().click(ad.clickUrl);
        if (mInterstitialAdEventListener != null) {
            mInterstitialAdEventListener.onAdClick(mOurBlockId);
        }
    }

    @Override
    public void click(View view, Map<String, Float> map, NativeAdBeanPro ad) {
        LogUtil.i(TAG, "click: " + view);
        if (view == null || ad == null) {
            return;
        }
        reportEvent("06");
        MotionEventWrapper motionEventWrapper = new MotionEventWrapper();
        // Each coordinate is copied only if its key maps to a non-null value. For example, a map
        // with only the two down keys leaves upX and upY at the wrapper's defaults.
        if (map != null && !map.isEmpty()) {
            // Any Throwable is swallowed, keeping the coordinates copied so far, and the click is
            // still forwarded below.
            try {
                if (map.get("extras_click_down_x") != null) {
                    motionEventWrapper.downX = map.get("extras_click_down_x");
                }

                if (map.get("extras_click_down_y") != null) {
                    motionEventWrapper.downY = map.get("extras_click_down_y");
                }

                if (map.get("extras_click_up_x") != null) {
                    motionEventWrapper.upX = map.get("extras_click_up_x");
                }

                if (map.get("extras_click_up_y") != null) {
                    motionEventWrapper.upY = map.get("extras_click_up_y");
                }
            } catch (Throwable t) {
                //do nothing
            }
        }
        UniplayNativeRealize.getInstance().click(ad.clickUrl, motionEventWrapper);
        if (mInterstitialAdEventListener != null) {
            mInterstitialAdEventListener.onAdClick(mOurBlockId);
        }
    }

    @Override
    public void unbindView(View view, NativeAdBeanPro ad) {
        LogUtil.i(TAG, "unbindView: " + view);
        // Unbinding only reports event 07 and neither calls the singleton nor notifies onAdClose.
        reportEvent("07");
    }

    @Override
    public boolean isSDKIncluded() {
        return UniplayAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    @Override
    public String getPlatformName() {
        return NAME;
    }
}
