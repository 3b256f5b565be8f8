package com.valretix.core.strategy.driver;

import com.valretix.IValretixAdsListener;
import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixAdsError;
import com.valretix.ValretixSplashAdListener;
import com.valretix.common.utils.LogUtil;

/**
 * SplashAd Responder for callback to outSide caller , override Splash Ad
 * listener. This will invoked by {@link com.valretix.core.strategy.driver.load.ICandidate}, to notice the callback
 * give by each ad platform.
 */
public class SplashResponder implements ValretixSplashAdListener {

    private static final String TAG = "ValretixAds_SplashResponder";

    IValretixAdsListener that;

    /**
     * One-shot flag: the first failure always passes and clears it. Later failures pass only while
     * a show is pending.
     */
    private boolean shouldCallbackOnLoad = true;


    /**
     * Set by onAdsPresent and cleared by a dismiss or by a failure that follows.
     */
    private boolean shouldCallbackOnShow = false;

    /**
     * ad show
     *
     * @param ourBlockID Our block ID
     */
    @Override
    public void onAdsPresent(String ourBlockID) {
        LogUtil.d(TAG, "onAdsPresent, ready call to outside, ourBlockID=" + ourBlockID);
        shouldCallbackOnShow = true;
        if (that != null) {
            that.onAdsPresent(ourBlockID);
        }
    }

    /**
     * ad click
     *
     * @param ourBlockID Our block ID
     */
    @Override
    public void onAdsClick(String ourBlockID) {
        LogUtil.d(TAG, "onAdsClick, ready call to outside, ourBlockID=" + ourBlockID);
        if (that != null) {
            that.onAdsClick(ourBlockID);
        }
    }

    /**
     * ad dismissed
     *
     * @param ourBlockID  Our block ID
     * @param finishState Close finish state
     */
    @Override
    public void onAdsDismissed(String ourBlockID, ValreTixAdSDK.FinishState finishState) {
        LogUtil.d(TAG, "onAdsDismissed, ready call to outside, ourBlockID=" + ourBlockID);

        // Ready and dismissed reach the caller only after a present. A dismiss without a present,
        // or a second dismiss, is dropped.
        if (shouldCallbackOnShow) {
            shouldCallbackOnShow = false;
            if (that != null) {
                that.onAdsReady(ourBlockID);
                that.onAdsDismissed(ourBlockID, finishState);
            }
        }
    }


    /**
     * fail to request ad
     *
     * @param ourBlockID Our block ID
     * @param error      Ad failure detail
     */
    @Override
    public void onAdsFailure(String ourBlockID, ValretixAdsError error,String message) {
        LogUtil.d(TAG, "onAdsFailure, ready call to outside, ourBlockID=" + ourBlockID + "  message=" + message);
        // The first failure takes this branch even after onAdsPresent. That leaves
        // shouldCallbackOnShow set, so a later dismiss still goes out.
        if (shouldCallbackOnLoad) {
            shouldCallbackOnLoad = false;
            if (that != null) {
                that.onAdsFailure(ourBlockID, error, message);
            }
        } else if (shouldCallbackOnShow) {
            shouldCallbackOnShow = false;
            if (that != null) {
                that.onAdsFailure(ourBlockID, error, message);
            }
        }
    }

    /**
     * ad is ready
     *
     * @param ourBlockID Our block ID
     */
    @Override
    public void onAdsReady(String ourBlockID) {
        // disable

    }
    public void setIValretixAdsListener(IValretixAdsListener that) {
        this.that = that;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        LogUtil.d(TAG, "onTick, ready call to outside, millisUntilFinished=" + millisUntilFinished);
        if (that != null) {
            // Ticks reach the caller only if its listener also implements
            // ValretixSplashAdListener.
            if (that instanceof ValretixSplashAdListener) {
                ((ValretixSplashAdListener) that).onTick(millisUntilFinished);
            }
        }
    }
}
