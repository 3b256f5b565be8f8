/*
 * Callbacks that a MyVideoView user supplies through load. The view itself calls only
 * onCompletion, onError and onClick.
 */
package com.calsator.libs.widget.video;

public interface OnVideoCallbackListener {
    void onStart();

    void onCompletion();

    void onPause();

    void onProgress(int progress, int remainingTime, int totalTime);

    void onError(String errorInfo);

    void onClick();
}
