/*
 * Callbacks a splash ad raises to its host: dismissal, load failure with code and message, click,
 * ready.
 */
package com.calsator.libs.open;

public interface QYSplashListener {

    /**
     * 广告消失
     */
    void onAdDismissed();

    /**
     * 广告加载失败
     */
    void onAdError(int code, String message);

    /**
     * 广告点击
     */
    void onAdClick();

    /**
     * 广告准备好
     */
    void onAdReady();

}
