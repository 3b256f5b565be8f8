/*
 * Callbacks a reward video ad raises: click, close, error with code and message, success, video
 * completion.
 */
package com.calsator.libs.open;

public interface QYRewardVideoListener {
    /**
     * 广告点击
     */
    void onAdClick();

    /**
     * 广告关闭
     */
    void onAdClose();

    void onAdError(int code, String message);

    /**
     * 广告请求成功
     */
    void onAdSuccess();

    void onAdVideoCompletion();
}
