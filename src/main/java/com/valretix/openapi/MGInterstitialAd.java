package com.valretix.openapi;

public interface MGInterstitialAd {
    void load();

    void show();

    boolean isValid();

    interface InterstitialCallback {
        void onLoaded();

        void onLoadFailed(int code, String msg);

        void onShow();

        void onClick();

        void onClose();

        void onShowFailed(int code, String msg);
    }
}
