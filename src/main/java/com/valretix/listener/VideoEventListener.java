package com.valretix.listener;

import com.valretix.ValretixAdsError;

/** What a video adapter reports to its strategy. */
public interface VideoEventListener {
    void onAdLoaded(String blockId);

    void onAdLoadFailed(String blockId, ValretixAdsError error, String errorMsg);

    void onVideoStarted(String blockId, String platform);

    void onVideoClicked(String blockId);

    void onVideoFinished(String blockId, boolean award);

    void onPlayFailed(String blockId);

    /** 1 started, 2 failed */
    void onUnlockPlatform(int state);
}
