package com.valretix.platform.nativead;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.valretix.ValretixAdsError;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.NativeData;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.adx.api.nativead.NativeAdData;
import com.valretix.adx.api.nativead.NativeAdInteractionListener;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.listener.InterstitialAdEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * What a native adapter's preload reports to: onCacheReady wraps the adapter's ads as MGNativeData (AdEvent 1), a
 * failure before that is AdEvent 2; later show, click and error callbacks go to the item bound or clicked last.
 */
public class NativePlatformListener implements InterstitialAdEventListener {
    private final BaseNativePlatform mPlatform;
    private final Activity mActivity;
    private final AdEventListener mAdEventListener;
    private boolean mLoaded;
    private NativeAdInteractionListener mCurrent;

    public NativePlatformListener(BaseNativePlatform platform, Activity activity, AdEventListener listener) {
        mPlatform = platform;
        mActivity = activity;
        mAdEventListener = listener;
    }

    @Override
    public void onCacheReady(String ourBlockId) {
        mLoaded = true;
        List<NativeData> list = new ArrayList<>();
        for (NativeAdBeanPro ad : mPlatform.getAdList()) {
            list.add(new MGNativeData(new ChannelAdData(ad), mAdEventListener));
        }
        mAdEventListener.onEvent(new AdEvent(1, list));
    }

    @Override
    public void onAdShow(String ourBlockId, String platformName) {
        if (mCurrent != null) {
            mCurrent.onAdShow();
        }
    }

    @Override
    public void onAdClick(String ourBlockId) {
        if (mCurrent != null) {
            mCurrent.onAdClick();
        }
    }

    @Override
    public void onAdClose(String ourBlockId) {
    }

    @Override
    public void onAdFailed(String ourBlockId, ValretixAdsError error, String errorMsg) {
        if (!mLoaded) {
            mAdEventListener.onEvent(new AdEvent(2, new AdError(error.ordinal(), errorMsg)));
        } else if (mCurrent != null) {
            mCurrent.onAdError(error.ordinal(), errorMsg);
        }
    }

    /** One ad of the adapter: shown through the adapter when bound, clicked through it. */
    private class ChannelAdData implements NativeAdData {
        private final NativeAdBeanPro mAd;

        ChannelAdData(NativeAdBeanPro ad) {
            mAd = ad;
        }

        @Override
        public List<String> getImageUrlList() {
            return mAd.imageUrls;
        }

        @Override
        public String getImageUrl() {
            return mAd.imageUrls == null || mAd.imageUrls.isEmpty() ? null : mAd.imageUrls.get(0);
        }

        @Override
        public String getIconUrl() {
            return mAd.iconUrl;
        }

        @Override
        public String getTitle() {
            return mAd.title;
        }

        @Override
        public String getDescription() {
            return mAd.desc;
        }

        @Override
        public String getActionText() {
            return null;
        }

        @Override
        public Bitmap getAdLogo() {
            return null;
        }

        @Override
        public int getAdType() {
            return 0;
        }

        @Override
        public void bindAdToView(NativeAdContainer adContainer, List<View> clickViews, List<View> creativeViews,
                                 final NativeAdInteractionListener listener) {
            mCurrent = listener;
            View.OnClickListener onClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCurrent = listener;
                    mPlatform.click(v, mAd);
                }
            };
            for (List<View> views : new List[]{clickViews, creativeViews}) {
                if (views != null) {
                    for (View view : views) {
                        view.setOnClickListener(onClick);
                    }
                }
            }
            mPlatform.show(mActivity, mAd, adContainer);
        }
    }
}
