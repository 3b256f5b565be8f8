/*
 * Wraps a NativeAdData and exposes it as NativeData: every getter forwards unchanged to the
 * wrapped object, while bindAdToView adds event reporting. Binding first emits event code 3, then
 * wraps the caller's callback so each show, click and error from the wrapped data emits an AdEvent
 * (codes 4, 5 and -1) carrying this wrapper, and then invokes the matching callback on the main
 * thread through the base-class helpers.
 */
package com.valretix.platform.nativead;

import android.graphics.Bitmap;
import android.view.View;

import com.valretix.ads.api.AdError;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.adx.api.nativead.NativeAdData;
import com.valretix.adx.api.nativead.NativeAdInteractionListener;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGNativeAd;

import java.util.List;

/**
 * 封装、代理广告原生数据，处理数据上报，事件分发
 */
class MGNativeData extends AbstractNativeData {

    /**
     * 原生数据
     */
    private NativeAdData mRealNativeAdData;

    /**
     * 事件监听
     */
    private AdEventListener mAdEventListener;

    /**
     * 代理数据
     *
     * @param realNativeAdData 原生数据
     * @param adEventListener  事件监听
     */
    MGNativeData(NativeAdData realNativeAdData, AdEventListener adEventListener) {
        // realNativeAdData must be non-null, since every getter and bindAdToView dereference it;
        // adEventListener may be null and is checked before every event.
        mRealNativeAdData = realNativeAdData;
        mAdEventListener = adEventListener;
    }

    @Override
    public List<String> getImageUrlList() {
        return mRealNativeAdData.getImageUrlList();
    }

    @Override
    public String getImageUrl() {
        return mRealNativeAdData.getImageUrl();
    }

    @Override
    public String getIconUrl() {
        return mRealNativeAdData.getIconUrl();
    }

    @Override
    public String getTitle() {
        return mRealNativeAdData.getTitle();
    }

    @Override
    public String getDescription() {
        return mRealNativeAdData.getDescription();
    }

    @Override
    public String getActionText() {
        return mRealNativeAdData.getActionText();
    }

    @Override
    public Bitmap getAdLogo() {
        return mRealNativeAdData.getAdLogo();
    }

    @Override
    public int getAdType() {
        return mRealNativeAdData.getAdType();
    }

    @Override
    public void bindAdToView(NativeAdContainer adContainer, List<View> clickViews,
                             List<View> creativeViews, final MGNativeAd.NativeAdInteractCallback interactionListener) {
        if (mAdEventListener != null) {
            // Reported before the wrapped binding is made, so the event is sent even if no show
            // follows.
            mAdEventListener.onEvent(new AdEvent(3, this));
        }
        mRealNativeAdData.bindAdToView(adContainer, clickViews, creativeViews, new NativeAdInteractionListener() {
            @Override
            public void onAdShow() {
                LogUtil.i("ValretixAds_MGFixedNativeAdData", "开始展示！");
                if (mAdEventListener != null) {
                    // Reporting happens on whatever thread delivers onAdShow, before the user
                    // callback, which runs on the main thread.
                    mAdEventListener.onEvent(new AdEvent(4, MGNativeData.this));
                }
                callShowAdCallback(interactionListener);
            }

            @Override
            public void onAdClick() {
                LogUtil.i("ValretixAds_MGFixedNativeAdData", "点击了广告！");
                if (mAdEventListener != null) {
                    mAdEventListener.onEvent(new AdEvent(5, MGNativeData.this));
                }
                callClickAdCallback(interactionListener);
            }

            @Override
            public void onAdError(int code, String msg) {
                LogUtil.i("ValretixAds_MGFixedNativeAdData", "出错了！");
                if (mAdEventListener != null) {
                    // The error carries code and msg as a new AdError; a second AdError with the
                    // same values is built for the user callback.
                    mAdEventListener.onEvent(new AdEvent(-1, MGNativeData.this, new AdError(code, msg)));
                }
                callErrorCallback(interactionListener, new AdError(code, msg));
            }
        });
    }

}
