package com.valretix.openapi;

public interface MGSplashAd {
    void load();

    void loadAndShow();

    interface SplashCallback {
        void onReady();

        void onShow();

        void onClick();

        void onClose();

        void onFailed(int code, String msg);

        void onTick(long millisUntilFinished);
    }
}
