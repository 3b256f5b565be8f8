package com.valretix.core.strategy;

import android.app.Activity;

import com.valretix.ads.api.AdSlot;
import com.valretix.core.factory.ChannelRegistry;
import com.valretix.platform.template.BaseTemplatePlatform;

/** Express: the "Template" adapter the config names for the block id loads ready ad views (AdEvent 1). */
public class ExpressNativeAdStrategy {
    private static final String TYPE = "Template";
    private static final ExpressNativeAdStrategy INSTANCE = new ExpressNativeAdStrategy();

    public static ExpressNativeAdStrategy getInstance() {
        return INSTANCE;
    }

    public void loadAd(Activity activity, AdSlot adSlot, AdEventListener listener) {
        ChannelRegistry.Choice<BaseTemplatePlatform> choice =
                FixedNativeAdStrategy.choose(TYPE, adSlot, BaseTemplatePlatform.class, listener);
        if (choice != null) {
            choice.adapter.loadAd(activity, choice.block.getAppKey(), choice.block.getThirdPartyBlockID(), listener);
        }
    }
}
