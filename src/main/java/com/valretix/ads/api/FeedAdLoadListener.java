package com.valretix.ads.api;

import java.util.List;

public interface FeedAdLoadListener {
    void onAdLoaded(List<MGFeedData> datas);

    void onAdError(int errCode, String error);
}
