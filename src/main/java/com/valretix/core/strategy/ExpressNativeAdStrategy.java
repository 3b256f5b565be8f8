package com.valretix.core.strategy;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.core.bean.AggregationConfigParser;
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
        String blockId = adSlot.getBlockId();
        ChannelRegistry.Choice<BaseTemplatePlatform> choice = ChannelRegistry.choose(TYPE, blockId, BaseTemplatePlatform.class);
        if (choice == null) {
            listener.onEvent(new AdEvent(2, new AdError(ValretixAdsError.CONFIG_ERROR.ordinal(),
                    "No usable template channel for block id " + blockId)));
            return;
        }
        AggregationConfigParser.Block block = choice.block;
        choice.adapter.loadAd(activity, block.getAppKey(), block.getThirdPartyBlockID(), listener);
    }
}
