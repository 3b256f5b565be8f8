package com.valretix.room_uniplay.platform.nativead;

import android.app.Activity;

import com.uniplay.adsdk.NativeAd;
import com.uniplay.adsdk.NativeAdInfo;
import com.uniplay.adsdk.NativeAdListener;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.bean.MotionEventWrapper;
import com.valretix.listener.InterstitialAdEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The Uniplay native SDK calls: load per our block id, impression and click per ad (the ad's click url). */
public class UniplayNativeRealize {
    private static final String TAG = "ValretixAds_UniplayNativeRealize";
    private static final UniplayNativeRealize INSTANCE = new UniplayNativeRealize();

    private final Map<String, List<NativeAdBeanPro>> mAds = new HashMap<>();
    private final Map<String, NativeAdInfo> mInfos = new HashMap<>();

    public static UniplayNativeRealize getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String appKey, final String ourBlockId, final InterstitialAdEventListener listener) {
        NativeAd nativeAd = new NativeAd(activity, appKey);
        nativeAd.setNativeAdListener(new NativeAdListener() {
            @Override
            public void onNativeAdReceived(List<NativeAdInfo> infos) {
                List<NativeAdBeanPro> ads = new ArrayList<>();
                for (NativeAdInfo info : infos) {
                    NativeAdBeanPro ad = new NativeAdBeanPro();
                    ad.ourBlockId = ourBlockId;
                    ad.clickUrl = info.getClickUrl();
                    ad.title = info.getTitle();
                    ad.desc = info.getDesc();
                    ad.iconUrl = info.getIconUrl();
                    ad.imageUrls = info.getImageUrls();
                    mInfos.put(ad.clickUrl, info);
                    ads.add(ad);
                }
                mAds.put(ourBlockId, ads);
                listener.onCacheReady(ourBlockId);
            }

            @Override
            public void onNativeAdFailed(String errorMessage) {
                listener.onAdFailed(ourBlockId, ValretixAdsError.THIRD_PARTY_ERROR, errorMessage);
            }
        });
        nativeAd.loadNativeAd();
    }

    public List<NativeAdBeanPro> getAdList(String ourBlockId) {
        List<NativeAdBeanPro> ads = mAds.get(ourBlockId);
        return ads == null ? new ArrayList<NativeAdBeanPro>() : ads;
    }

    public void show(String clickUrl) {
        NativeAdInfo info = mInfos.get(clickUrl);
        if (info != null) {
            info.onShow();
        }
    }

    public void click(String clickUrl) {
        click(clickUrl, new MotionEventWrapper());
    }

    public void click(String clickUrl, MotionEventWrapper event) {
        NativeAdInfo info = mInfos.get(clickUrl);
        if (info == null || !info.onClick(event.downX, event.downY, event.upX, event.upY)) {
            LogUtil.w(TAG, "click refused: " + clickUrl);
        }
    }
}
