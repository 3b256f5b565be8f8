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
        ChannelRegistry.Choice<BaseNativePlatform> choice = choose(TYPE, adSlot, BaseNativePlatform.class, listener);
        if (choice != null) {
            AggregationConfigParser.Block block = choice.block;
            choice.adapter.preload(activity, block.getAppKey(), block.getThirdPartyBlockID(), block.getAppSecret(),
                    adSlot.getBlockId(), new NativePlatformListener(choice.adapter, activity, listener));
        }
    }

    /** The type's channel for the slot's block id, or null after AdEvent 2 (also for the express strategy). */
    static <T> ChannelRegistry.Choice<T> choose(String type, AdSlot adSlot, Class<T> base, AdEventListener listener) {
        ChannelRegistry.Choice<T> choice = ChannelRegistry.choose(type, adSlot.getBlockId(), base);
        if (choice == null) {
            listener.onEvent(new AdEvent(2, new AdError(ValretixAdsError.CONFIG_ERROR.ordinal(),
                    "No usable " + type.toLowerCase() + " channel for block id " + adSlot.getBlockId())));
        }
        return choice;
    }
}
