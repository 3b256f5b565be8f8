package com.valretix.openapi;

import android.view.ViewGroup;

public interface MGBannerAd {
    void load();

    void show(ViewGroup container);

    void destroy();

    boolean isValid();

    interface BannerAdCallback {
        void onLoaded();

        void onLoadFailed(int code, String msg);

        void onClick();

        void onShow();

        void onCLose();

        void onShowFailed(int code, String msg);
    }
}
