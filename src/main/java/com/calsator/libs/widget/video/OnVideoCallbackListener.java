package com.calsator.libs.widget.video;

public interface OnVideoCallbackListener {
    void onStart();

    void onCompletion();

    void onPause();

    void onProgress(int position, int duration, int per);

    void onError(String errorInfo);

    void onClick();
}
