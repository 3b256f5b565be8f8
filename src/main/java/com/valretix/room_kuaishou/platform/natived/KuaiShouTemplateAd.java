package com.valretix.room_kuaishou.platform.natived;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsTemplateAd;
import com.kwad.sdk.api.KsTemplateAdListener;
import com.valretix.ValretixAdsError;
import com.valretix.ads.api.AdError;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.helper.ReflectHelper;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.platform.template.BaseTemplatePlatform;

import java.util.ArrayList;
import java.util.List;

/** Kuaishou template ads: the SDK renders each ad; the app gets the ready views. */
public class KuaiShouTemplateAd extends BaseTemplatePlatform {
    private static final String TAG = "ValretixAds_KuaiShouTemplateAd";

    @Override
    public void loadAd(final Activity activity, String appKey, String thirdBlockId, final AdEventListener listener) {
        LogUtil.i(TAG, "loadAd: appKey=" + appKey + ", thirdBlockId=" + thirdBlockId);
        if (!KsAdSDK.init(activity.getApplicationContext(), appKey)) {
            listener.onEvent(new AdEvent(2, new AdError(ValretixAdsError.INITIALIZE_FAILED.ordinal(),
                    "Kuaishou init failed for app id " + appKey)));
            return;
        }
        KsAdSDK.loadTemplateAd(thirdBlockId, new KsTemplateAdListener() {
            @Override
            public void onTemplateAdLoad(List<KsTemplateAd> ads) {
                List<View> views = new ArrayList<>();
                for (KsTemplateAd ad : ads) {
                    views.add(ad.getAdView(activity));
                }
                listener.onEvent(new AdEvent(1, views));
            }

            @Override
            public void onError(int code, String msg) {
                listener.onEvent(new AdEvent(2, new AdError(ValretixAdsError.THIRD_PARTY_ERROR.ordinal(),
                        "Kuaishou " + code + ": " + msg)));
            }
        });
    }

    @Override
    public boolean isSDKIncluded() {
        return ReflectHelper.classExists("com.kwad.sdk.api.KsAdSDK");
    }
}
