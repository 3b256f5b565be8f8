package com.valretix.listener;

import com.valretix.ValretixAdsError;

/** What an interstitial (or native) adapter reports to its strategy. */
public interface InterstitialAdEventListener {
    void onCacheReady(String blockId);

    void onAdShow(String blockId, String platform);

    void onAdClick(String blockId);

    void onAdClose(String blockId);

    void onAdFailed(String blockId, ValretixAdsError error, String errorMsg);
}
