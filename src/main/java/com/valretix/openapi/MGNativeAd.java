package com.valretix.openapi;

import com.valretix.ads.api.NativeData;

import java.util.List;

public interface MGNativeAd {
    void load();

    interface NativeAdLoadCallback {
        void onLoaded(List<NativeData> datas);

        void onLoadFailed(int code, String msg);
    }

    interface NativeAdInteractCallback {
        void onShow();

        void onClick();

        void onShowFailed(int code, String msg);
    }
}
