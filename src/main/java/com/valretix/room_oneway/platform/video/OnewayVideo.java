/*
 * Rewarded video adapter, registered as the "Oneway" Video channel, that loads and plays ads
 * through OWRewardedAd. It turns SDK listener callbacks into VideoEventListener events and
 * numbered report events. preload checks its arguments, initializes the SDK through
 * OnewayController until one init succeeds on this instance, then registers the listener. show
 * plays only after onAdReady has marked the ad ready. mStatusCode and mOurBlockId are shared
 * between these calls and the listener callbacks.
 */
package com.valretix.room_oneway.platform.video;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.core.InitCallback;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_oneway.platform.thirdparty.OnewayController;

import mobi.oneway.export.Ad.OWRewardedAd;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

@IChannel(key = "Oneway", type = "Video")
public class OnewayVideo extends BaseVideoPlatform {
    private static final String TAG = "ValretixAds_" + OnewayVideo.class.getSimpleName();
    public static final String NAME = "Oneway";
    private static final String AD_TAG = "reward_ad";
    private VideoEventListener mVideoEventListener;
    /**
     * Status as set in this class: 0 before preload, 1 loading, 2 ready (onAdReady), 3 showing
     * (onAdShow), 4 failed.
     */
    private int mStatusCode = 0;
    /**
     * Empty until show stores a block id, so failures and onAdReady during the first preload carry
     * an empty id.
     */
    private String mOurBlockId = "";
    /**
     * Set only in the init success callback; if init fails it stays false and the next preload
     * goes through the controller again.
     */
    private volatile boolean isRewardVideoInitialized = false;

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public void preload(final Activity activity, String appKey, String posId, String adStrategy,
                        VideoEventListener listener) {
        LogUtil.i(TAG, "preload oneway : [appKey=" + appKey + "]");
        this.mVideoEventListener = listener;
        // appKey is checked before activity; either failure sets status 4 and returns before the
        // "03" report is sent.
        if (TextUtils.isEmpty(appKey)) {
            mStatusCode = 4;
            String msg = LogMsgConstants.getParameterEmptyLogger("appKey");
            LogUtil.w(TAG, msg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR,
                    msg);
            return;
        }
        if (activity == null) {
            mStatusCode = 4;
            String msg = LogMsgConstants.getParameterEmptyLogger("activity");
            LogUtil.w(TAG, msg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError
                    .INVALID_ARGUMENT, msg);
            return;
        }

        reportEvent("03");
        mStatusCode = 1;
        if (!isRewardVideoInitialized) {
            // The controller posts success to the main thread, so OWRewardedAd.init runs after
            // this method returns, not inside it.
            OnewayController.getInstance().init(activity, appKey, new InitCallback() {
                @Override
                public void success() {
                    isRewardVideoInitialized = true;
                    OWRewardedAd.init(activity, mRewardedAdListener);
                }

                @Override
                public void fail(Throwable throwable) {
                    mStatusCode = 4;
                    callbackLoadFailed(OnewayVideo.this.mVideoEventListener, mOurBlockId, ValretixAdsError
                            .THIRD_PARTY_ERROR, "Init OneWay SDK failed: " + throwable);
                }
            });
        } else {
            OWRewardedAd.init(activity, mRewardedAdListener);
        }
    }

    /**
     * Every report carries the fixed DSP name and version; the block id is added only when show
     * has set a non-empty one.
     */
    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(NAME)
                .setDspVersion("2.4.0");
        if (!TextUtils.isEmpty(mOurBlockId)) {
            builder.setBlockId(mOurBlockId);
        }
        ReportHelper.getInstance().reportVideo(builder);
    }

    @Override
    public void show(Activity activity, String extra, String blockId) {
        mOurBlockId = blockId;
        // Needs both this class's ready status and the SDK's own readiness. For example, after
        // onAdShow sets status 3, a second show without a new onAdReady takes the failure branch.
        if (mStatusCode == 2 && OWRewardedAd.isReady()) {
            LogUtil.i(TAG, "OnewayVideo show");
            OWRewardedAd.show(activity, AD_TAG);
            reportEvent("14");
        } else {
            LogUtil.w(TAG, "oneway isn't ready but call show()");
            if (mVideoEventListener != null) {
                mVideoEventListener.onPlayFailed(mOurBlockId);
                // Unlock code 2 marks a play failure here and in onAdClose, while 1 is sent when
                // playback starts.
                mVideoEventListener.onUnlockPlatform(2);
            }
        }
    }

    @Override
    public String[] requiredPermission() {
        return new String[0];
    }

    @Override
    public boolean isSDKIncluded() {
        return OnewayController.isSDKIncluded();
    }

    @Override
    public String getPlatformName() {
        return NAME;
    }

    /**
     * Created at construction, so the same listener instance is handed to every OWRewardedAd.init
     * call.
     */
    private OWRewardedAdListener mRewardedAdListener = new OWRewardedAdListener() {

        /*
         * 开始播放广告
         */
        @Override
        public void onAdShow(String impressionId) {
            LogUtil.d(TAG, "onAdShow tag : " + impressionId);
            // Status 3 makes show refuse until the next onAdReady resets it to 2.
            mStatusCode = 3;
            reportEvent("05");
            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoStarted(mOurBlockId, NAME);
                mVideoEventListener.onUnlockPlatform(1);
            }
        }

        @Override
        public void onAdReady() {
            LogUtil.d(TAG, "onAdReady");
            reportEvent("04");
            mStatusCode = 2;
            if (mVideoEventListener != null) {
                mVideoEventListener.onAdLoaded(mOurBlockId);
            }
        }

        @Override
        public void onAdClose(String impressionId, OnewayAdCloseType result) {
            LogUtil.d(TAG, "OnAdClose: " + impressionId + ", result: " + result);
            reportEvent("07");
            // SKIPPED reports "16" and unfinished, COMPLETED reports "08" and finished, ERROR
            // reports a play failure; any other close type sends only the "07" report.
            if (result == OnewayAdCloseType.SKIPPED) {
                reportEvent("16");
                if (mVideoEventListener != null) {
                    mVideoEventListener.onVideoFinished(mOurBlockId, false);
                }
            } else if (result == OnewayAdCloseType.COMPLETED) {
                reportEvent("08");
                if (mVideoEventListener != null) {
                    mVideoEventListener.onVideoFinished(mOurBlockId, true);
                }
            } else if (result == OnewayAdCloseType.ERROR) {
                if (mVideoEventListener != null) {
                    mVideoEventListener.onPlayFailed(mOurBlockId);
                    mVideoEventListener.onUnlockPlatform(2);
                }
            }
        }

        @Override
        public void onAdFinish(String impressionId, OnewayAdCloseType result, String sign) {
            // Only logs; completion and skip are handled in onAdClose.
            LogUtil.d(TAG, "onAdFinish: " + impressionId + ", type: " + result + "s1: " + sign);
        }

        @Override
        public void onSdkError(OnewaySdkError error, String message) {
            LogUtil.e(TAG, "Error : " + error + " " + message);
            // Status 4 keeps show on its failure branch until a later onAdReady.
            mStatusCode = 4;
            if (mVideoEventListener != null) {
                mVideoEventListener.onAdLoadFailed("", ValretixAdsError.INTERNAL_ERROR, message);
            }
        }

        /*
         * 点击广告
         */
        @Override
        public void onAdClick(String impressionId) {
            LogUtil.d(TAG, "onAdClick");
            reportEvent("06");
            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoClicked(mOurBlockId);
            }
        }
    };
}
