// Stand-in for the Uniplay SDK (com.uniplay.adsdk.InterstitialAdListener): the interstitial's callbacks.
package com.uniplay.adsdk;

public interface InterstitialAdListener {
    void onInterstitialAdReady();

    void onInterstitialAdShow();

    void onInterstitialAdClick();

    void onInterstitialAdFailed(String errorMessage);

    void onInterstitialAdClose();
}
