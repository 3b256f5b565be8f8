package com.valretix;

public interface ValretixVideoAd {

    interface AdListener {
        void onAdLoaded();

        void onAdLoadFailed(int code, String errorMsg);

        void onAdDisplayed(String blockId);

        void onAdClicked(String blockId);

        void onAdDismissed(String blockId, boolean award);

        void onAdError(String blockId, int code, String errorMsg);
    }
}
