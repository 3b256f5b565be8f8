package com.valretix.core.strategy;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.factory.ChannelRegistry;
import com.valretix.platform.nativead.BaseNativePlatform;
import com.valretix.platform.nativead.NativePlatformListener;

/** Native: the adapter the config names for the block id loads; its ads come back as NativeData (AdEvent 1). */
public class FixedNativeAdStrategy {
    private static final String TYPE = "Native";
    private static final FixedNativeAdStrategy INSTANCE = new FixedNativeAdStrategy();

    public static FixedNativeAdStrategy getInstance() {
        return INSTANCE;
    }

    public void loadAd(Activity activity, AdSlot adSlot, AdEventListener listener) {
        String blockId = adSlot.getBlockId();
        ChannelRegistry.Choice<BaseNativePlatform> choice = ChannelRegistry.choose(TYPE, blockId, BaseNativePlatform.class);
        if (choice == null) {
            listener.onEvent(new AdEvent(2, new AdError(ValretixAdsError.CONFIG_ERROR.ordinal(),
                    "No usable native channel for block id " + blockId)));
            return;
        }
        AggregationConfigParser.Block block = choice.block;
        choice.adapter.preload(activity, block.getAppKey(), block.getThirdPartyBlockID(), block.getAppSecret(), blockId,
                new NativePlatformListener(choice.adapter, activity, listener));
    }
}
