/*
 * Bridges the public video ad interface to the VideoAdStrategy singleton, keyed by block id. load
 * initializes the strategy with a new listener and sets alreadyCallLoad. show requires that flag,
 * clears it and plays, so every show needs a preceding load. isValid checks the flag, then asks
 * the strategy. The inner listener logs failures and maps strategy events onto the callback,
 * including the reward result at dismissal.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.util.Log;

import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixVideoAd;
import com.valretix.core.strategy.VideoAdStrategy;
import com.valretix.openapi.MGVideoAd;
import com.valretix.openapi.base.BaseAd;
import com.valretix.openapi.other.LenovoVideoCallback;

public class MGVideoAdImpl extends BaseAd<MGVideoAd.VideoCallback> implements MGVideoAd {

    public MGVideoAdImpl(Activity activity, String blockId, VideoCallback callback) {
        super(activity, blockId, callback);
    }


    @Override
    public void show() {
        // For example, with the sequence load, show, show, the second show gets onPlayFailed with
        // 1020 and never reaches the strategy.
        if (!alreadyCallLoad){
            if (mCallback != null) {
                mCallback.onPlayFailed(1020, "please call load() first");
            }
            return;
        }
        // Clearing the flag first makes isValid return false right after a show until load is
        // called again.
        alreadyCallLoad = false;
        // No listener is passed here, so events arrive through the one registered in load.
        VideoAdStrategy.get().show(mActivity.get(), mMediaBlockId);
    }

    @Override
    public void load() {
        if (!ValreTixAdSDK.isSdkReady()) {
            if (mCallback != null) {
                mCallback.onLoadedFailed(-1, "did nor init ValreTix sdk");
            }
            return;
        }
        if (mActivity.get() == null) {
            if (mCallback != null) {
                mCallback.onLoadedFailed(-1, "activity and blockId won'n be null");
            }
            return;
        }
        alreadyCallLoad = true;
        // Each load registers a fresh listener with the strategy for this block id.
        VideoAdStrategy.get().init(mActivity.get(), mMediaBlockId, new ProxyListener());
    }

    @Override
    public boolean isValid() {
        if (!alreadyCallLoad){
            Log.d("tag_valretix", "isValid: false, by didn't call load()");
            return false;
        }
        return VideoAdStrategy.get().isReady(mMediaBlockId);
    }

    private class ProxyListener implements ValretixVideoAd.AdListener {

        @Override
        public void onAdLoaded() {
            if (mCallback != null) {
                mCallback.onLoaded();
            }
        }

        @Override
        public void onAdLoadFailed(int code, String errorMsg) {
            // Logged even when the callback is null.
            Log.d("tag_valretix", "load failed , code=" + code + "  msg=" + errorMsg);
            if (mCallback != null) {
                mCallback.onLoadedFailed(code, errorMsg);
            }
        }

        @Override
        public void onAdDisplayed(String blockId) {
            if (mCallback != null) {
                // A callback of this special subtype gets its own start hook instead of onPlay,
                // never both.
                if (mCallback instanceof LenovoVideoCallback){
                    ((LenovoVideoCallback) mCallback).onLenovoVideoStart();
                } else {
                    mCallback.onPlay();
                }
            }
        }

        @Override
        public void onAdClicked(String blockId) {
            if (mCallback != null) {
                mCallback.onClick();
            }
        }

        @Override
        public void onAdDismissed(String blockId, boolean isAward) {
            if (mCallback != null) {
                // The reward status is delivered before onClose, so the callback knows the outcome
                // when it handles closing. When isAward is false, onReward(false) is still called.
                mCallback.onReward(isAward);
                mCallback.onClose();
            }
        }

        @Override
        public void onAdError(String blockId, int code, String errorMsg) {
            Log.d("tag_valretix", "play failed , code=" + code + "  msg=" + errorMsg);
            // Play-time errors go to onPlayFailed, while load errors go to onLoadedFailed.
            if (mCallback != null) {
                mCallback.onPlayFailed(code, errorMsg);
            }
        }
    }
}
