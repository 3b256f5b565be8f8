package com.valretix.core.factory;

import com.valretix.platform.splash.BaseSplashPlatform;

import java.util.Map;

/** Splash adapters from the channel registry's "Splash" entries. */
public class SplashFactory {
    private static final String TYPE = "Splash";
    private static final SplashFactory INSTANCE = new SplashFactory();

    public static SplashFactory getInstance() {
        return INSTANCE;
    }

    /** Third-party name -> splash adapter class name. */
    public Map<String, String> getPlatformList() {
        return ChannelRegistry.getChannels(TYPE);
    }

    /** A new splash adapter for the third-party name, or null when none can be made. */
    public BaseSplashPlatform createPlatform(String thirdPartyName) {
        return ChannelRegistry.newAdapter(TYPE, thirdPartyName, BaseSplashPlatform.class);
    }
}
