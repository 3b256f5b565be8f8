// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.InterstitialAdListener): the interstitial's callbacks.
package com.baidu.mobads;

public interface InterstitialAdListener {
    void onAdReady();

    void onAdPresent();

    void onAdClick(InterstitialAd ad);

    void onAdDismissed();

    void onAdFailed(String reason);
}
