package com.valretix.core.config;

import android.content.Context;

import com.valretix.ValretixAdsError;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.RequestCallback;
import com.valretix.core.bean.AggregationConfigParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/** Holds the aggregation config, read from the asset once at init. */
public class ConfigManager {
    private static final String TAG = "ValretixAds_ConfigManager";
    private static final String CONFIG_ASSET = "valretix_aggregation.json";
    private static final ConfigManager INSTANCE = new ConfigManager();

    private volatile Map<String, Map<String, AggregationConfigParser.RealConfig>> mConfigs = new HashMap<>();

    public static ConfigManager get() {
        return INSTANCE;
    }

    public void init(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            mConfigs = AggregationConfigParser.parse(out.toString("UTF-8"));
        } catch (Exception e) {
            LogUtil.e(TAG, "Failed to read the aggregation config " + CONFIG_ASSET + ": " + e);
        }
    }

    /** The config of one ad type's block id, or null when there is none. */
    public AggregationConfigParser.RealConfig getConfig(String type, String ourBlockId) {
        Map<String, AggregationConfigParser.RealConfig> blocks = mConfigs.get(type);
        return blocks == null ? null : blocks.get(ourBlockId);
    }

    /** Answers the splash block id's config, or an error when the config has none. */
    public void loadSplashAdConfig(String ourBlockId, RequestCallback callback) {
        AggregationConfigParser.RealConfig config = getConfig("Splash", ourBlockId);
        if (config == null) {
            callback.onError(ValretixAdsError.CONFIG_ERROR.ordinal(), "No splash config for block id " + ourBlockId);
        } else {
            callback.onComplete(config);
        }
    }
}
