/*
 * Loads and shows a splash ad in one step through the SplashDriver singleton. It passes the
 * activity, container, skip view and block id, then relays splash events to the user's callback.
 * The container and skip view are held weakly. If the container is null or has been cleared when
 * loadAndShow runs, the call fails with code -1. load does nothing, so loadAndShow is the entry
 * point.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixAdsError;
import com.valretix.ValretixSplashAdListener;
import com.valretix.core.strategy.driver.SplashDriver;
import com.valretix.openapi.MGSplashAd;
import com.valretix.openapi.base.BaseAd;

import java.lang.ref.WeakReference;

public class MGSplashImpl extends BaseAd<MGSplashAd.SplashCallback> implements MGSplashAd {

    /**
     * Held weakly so the ad object does not keep the view tree alive, and checked in loadAndShow
     * before use.
     */
    WeakReference<ViewGroup> mContainer;

    /**
     * Not validated, so a cleared or null skip view is passed on as null.
     */
    WeakReference<View> mSkipView;

    public MGSplashImpl(Activity activity, String blockId, ViewGroup container, View skipView, SplashCallback callback) {
        super(activity, blockId, callback);
        mContainer = new WeakReference<>(container);
        mSkipView = new WeakReference<>(skipView);
    }

    @Override
    public void load() {
    }

    @Override
    public void loadAndShow() {
        if (!ValreTixAdSDK.isSdkReady()) {
            if (mCallback != null) {
                mCallback.onFailed(-1, "did nor init ValreTix sdk");
            }
            return;
        }
        if (mActivity.get() == null || mContainer.get() == null || TextUtils.isEmpty(mMediaBlockId)) {
            if (mCallback != null) {
                mCallback.onFailed(-1, "activity、container and blockId params won'n be null");
            }
            return;
        }
        // A new listener is created on each call, and each one reports to this instance's
        // callback.
        SplashDriver.get().load(mActivity.get(), mContainer.get(), mSkipView.get(), mMediaBlockId, new ProxyListener());
    }

    private class ProxyListener implements ValretixSplashAdListener {

        @Override
        public void onAdsReady(String blockId) {
            if (mCallback != null) {
                mCallback.onReady();
            }
        }

        @Override
        public void onAdsPresent(String blockId) {
            if (mCallback != null) {
                mCallback.onShow();
            }
        }

        @Override
        public void onAdsClick(String blockId) {
            if (mCallback != null) {
                mCallback.onClick();
            }
        }

        /**
         * The finish state is dropped, so every dismissal becomes a plain onClose.
         */
        @Override
        public void onAdsDismissed(String blockId, ValreTixAdSDK.FinishState state) {
            if (mCallback != null) {
                mCallback.onClose();
            }
        }

        @Override
        public void onAdsFailure(String blockId, ValretixAdsError error, String errorMsg) {
            if (mCallback != null) {
                // The error enum's ordinal serves as the numeric code, so reordering that enum
                // changes the reported codes.
                mCallback.onFailed(error.ordinal(), errorMsg);
            }
        }

        @Override
        public void onTick(long millisUtilFinished) {
            // The countdown time remaining, in milliseconds, is forwarded unchanged.
            if (mCallback != null) {
                mCallback.onTick(millisUtilFinished);
            }
        }
    }
}
