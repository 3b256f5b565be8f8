/*
 * Callbacks for a dialog advert: data request success, failure with code and message, click, and
 * close.
 */
package com.calsator.libs.open;

public interface QYDialogListener {
    /**
     * 广告素材数据请求成功
     */
    void onAdSuccess();

    /**
     * 广告素材加载失败/展示失败
     */
    void onAdError(int code, String message);

    /**
     * 广告的点击事件
     */
    void onAdClick();

    /**
     * 当点击关闭按钮时，SDK已自动移除广告
     */
    void onAdClose();
}
