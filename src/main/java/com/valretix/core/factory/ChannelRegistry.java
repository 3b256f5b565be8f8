package com.valretix.core.factory;

import com.valretix.aggregate.BuildConfig;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.config.ConfigManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * type -> (third-party name -> adapter class name), gathered from com.valretix.factory.&lt;Name&gt;ChannelFactory
 * for each name in BuildConfig.CHANNEL; adapters are created by class name.
 */
public final class ChannelRegistry {
    private static final String TAG = "ValretixAds_ChannelRegistry";
    private static final String[] TYPES = {"Splash", "Banner", "Interstitial", "Video", "Feed", "Native", "Template"};
    private static final Map<String, Map<String, String>> sChannels = new HashMap<>();

    public static synchronized void init() {
        for (String type : TYPES) {
            sChannels.put(type, new HashMap<String, String>());
        }
        for (String name : BuildConfig.CHANNEL) {
            try {
                Method injectTo = Class.forName("com.valretix.factory." + name + "ChannelFactory")
                        .getMethod("injectTo", String.class, Map.class);
                for (String type : TYPES) {
                    injectTo.invoke(null, type, sChannels.get(type));
                }
            } catch (Throwable t) {
                LogUtil.d(TAG, "No channel factory for " + name);
            }
        }
    }

    /** The type's third-party names and adapter class names. */
    public static synchronized Map<String, String> getChannels(String type) {
        return sChannels.get(type);
    }

    /** The adapter a block id's config names first that can be made, with that config entry. */
    public static final class Choice<T> {
        public final T adapter;
        public final AggregationConfigParser.Block block;

        Choice(T adapter, AggregationConfigParser.Block block) {
            this.adapter = adapter;
            this.block = block;
        }
    }

    /** The first entry of the type's config for our block id whose adapter can be made, or null. */
    public static <T> Choice<T> choose(String type, String ourBlockId, Class<T> base) {
        AggregationConfigParser.RealConfig config = ConfigManager.get().getConfig(type, ourBlockId);
        if (config == null) {
            LogUtil.w(TAG, "No " + type + " config for block id " + ourBlockId);
            return null;
        }
        for (AggregationConfigParser.Block block : config.getBlocks()) {
            T adapter = newAdapter(type, block.getThirdPartyName(), base);
            if (adapter != null) {
                return new Choice<>(adapter, block);
            }
        }
        return null;
    }

    /** A new adapter of the given base for the third-party name, or null (none registered, class absent, other base, SDK not included). */
    public static synchronized <T> T newAdapter(String type, String thirdPartyName, Class<T> base) {
        Map<String, String> channels = sChannels.get(type);
        String className = channels == null ? null : channels.get(thirdPartyName);
        if (className == null) {
            return null;
        }
        try {
            Object adapter = Class.forName(className).newInstance();
            if (base.isInstance(adapter) && (Boolean) base.getMethod("isSDKIncluded").invoke(adapter)) {
                return base.cast(adapter);
            }
            LogUtil.w(TAG, "Skip " + className + ": not a usable " + base.getSimpleName());
        } catch (Throwable t) {
            LogUtil.w(TAG, "Skip " + className + ": " + t);
        }
        return null;
    }
}
