package com.valretix.openapi;

import com.valretix.ads.api.MGFeedData;

import java.util.List;

public interface MGFeedAd {
    void load();

    interface FeedADLoadCallback {
        void onLoaded(List<MGFeedData> datas);

        void onLoadFailed(int code, String msg);
    }

    interface FeedADInteractCallback {
        void onClick();

        void onShow();
    }
}
