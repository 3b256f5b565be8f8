package com.valretix.openapi;

public interface MGVideoAd {
    void load();

    void show();

    boolean isValid();

    interface VideoCallback {
        void onLoaded();

        void onLoadedFailed(int code, String msg);

        void onPlay();

        void onClick();

        void onReward(boolean isAward);

        void onClose();

        void onPlayFailed(int code, String msg);
    }
}
