package com.valretix;

import android.content.Context;

import com.valretix.core.ClientProperties;
import com.valretix.core.config.ConfigManager;
import com.valretix.core.factory.ChannelRegistry;

/**
 * The aggregator's start: {@link #init(Context)} once, then the openapi.ad.MG*Impl ads.
 */
public class ValreTixAdSDK {

    public enum FinishState {
        COMPLETED, SKIPPED, ERROR
    }

    private static volatile boolean sSdkReady = false;

    public static void init(Context context) {
        ClientProperties.sApplicationContext = context.getApplicationContext();
        ConfigManager.get().init(context);
        ChannelRegistry.init();
        sSdkReady = true;
    }

    public static boolean isSdkReady() {
        return sSdkReady;
    }
}
