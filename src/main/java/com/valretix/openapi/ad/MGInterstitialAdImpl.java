/*
 * Bridges the public interstitial interface to the InsertAdStrategy singleton, keyed by block id.
 * load starts the strategy for the block and sets alreadyCallLoad. show requires that flag, clears
 * it and displays the ad, so each show needs its own load first. isValid checks the same flag
 * before asking the strategy whether the block is ready. One ProxyListener relays both load and
 * interaction events to the callback.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.util.Log;

import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixInterstitialAd;
import com.valretix.core.strategy.InsertAdStrategy;
import com.valretix.openapi.MGInterstitialAd;
import com.valretix.openapi.base.BaseAd;

public class MGInterstitialAdImpl extends BaseAd<MGInterstitialAd.InterstitialCallback> implements MGInterstitialAd{

    /**
     * Shared by load and show, so the strategy reports both phases through the same object.
     */
    ProxyListener mProxyListener;

    public MGInterstitialAdImpl(Activity activity, String blockId, InterstitialCallback callback) {
        super(activity, blockId, callback);
        mProxyListener = new ProxyListener();
    }

    @Override
    public void show() {
        // Code 1020 signals show-before-load. For example, the sequence load, show, show makes the
        // second show fail with 1020.
        if (!alreadyCallLoad){
            if (mCallback != null) {
                mCallback.onShowFailed(1020, "please call load() first");
            }
            return;
        }
        // The flag is cleared before delegating, so isValid returns false after a show until load
        // runs again.
        alreadyCallLoad = false;
        InsertAdStrategy.get().showAd(mActivity.get(), mMediaBlockId, mProxyListener);
    }

    @Override
    public void load() {
        if (!ValreTixAdSDK.isSdkReady()) {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1, "did nor init ValreTix sdk");
            }
            return;
        }
        if (mActivity.get() == null) {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1, "activity and blockId won'n be null");
            }
            return;
        }
        alreadyCallLoad = true;
        // Loading goes through init, and the listener passed here is the same one later given to
        // showAd.
        InsertAdStrategy.get().init(mActivity.get(), mMediaBlockId, mProxyListener);
    }

    @Override
    public boolean isValid() {
        if (!alreadyCallLoad){
            Log.d("tag_valretix", "isValid: false, by didn't call load()");
            return false;
        }
        // The second argument is passed as false, and the strategy decides its meaning.
        return InsertAdStrategy.get().isReady(mMediaBlockId, false);
    }

    private class ProxyListener implements ValretixInterstitialAd.AdInteractionListener, ValretixInterstitialAd.AdLoadListener {

        @Override
        public void onAdLoaded(String blockId) {
            if (mCallback != null){
                mCallback.onLoaded();
            }
        }

        @Override
        public void onAdLoadFailed(String blockId, int code, String errorMsg) {
            if (mCallback != null){
                mCallback.onLoadFailed(code, errorMsg);
            }
        }

        @Override
        public void onAdClicked() {
            if (mCallback != null){
                mCallback.onClick();
            }
        }

        @Override
        public void onAdDisplayed() {
            if (mCallback != null){
                mCallback.onShow();
            }
        }

        @Override
        public void onAdDismissed() {
            if (mCallback != null){
                mCallback.onClose();
            }
        }

        /**
         * Display-time errors map to onShowFailed, separate from onAdLoadFailed, which maps to
         * onLoadFailed.
         */
        @Override
        public void onAdError(int code, String errorMsg) {
            if (mCallback != null){
                mCallback.onShowFailed(code, errorMsg);
            }
        }
    }


}
