package com.valretix.listener;

/** What a splash adapter reports; block ids are the third party's. Dismiss states: 0 completed, 1 skipped, 2 error. */
public interface SplashAdListener {
    void onAdsReady(String thirdPartyBlockID);

    void onAdsPresent(String thirdPartyBlockID);

    void onAdSkip(long countDown);

    void onAdsClick(String thirdPartyBlockID);

    void onAdsDismissed(String thirdPartyBlockID, int finishState);

    void onAdsFailure(String thirdPartyBlockID, int errorCode, String errorMsg);

    void onTick(long millisUntilFinished);
}
