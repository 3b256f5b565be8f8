// Stand-in for the Sigmob base SDK's SDKConfig: the ad server address, a static setting (no default host;
// tests and apps point it at their server, e.g. http://127.0.0.1:<port>/ads).
package com.sigmob.sdk.base.common;

public final class SDKConfig {

    public static String adsUrl;

    private static final SDKConfig INSTANCE = new SDKConfig();

    public static SDKConfig sharedInstance() {
        return INSTANCE;
    }

    public String getAdsUrl() {
        return adsUrl;
    }
}
