package com.valretix;

public interface IValretixAdsListener {
    void onAdsReady(String blockId);

    void onAdsPresent(String blockId);

    void onAdsClick(String blockId);

    void onAdsDismissed(String blockId, ValreTixAdSDK.FinishState state);

    void onAdsFailure(String blockId, ValretixAdsError error, String errorMsg);
}
