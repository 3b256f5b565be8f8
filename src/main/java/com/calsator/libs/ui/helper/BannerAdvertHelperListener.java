/*
 * Callback interface through which BannerAdvertHelper hands back the banner image URL or a
 * failure.
 */
package com.calsator.libs.ui.helper;

/**
 * Banner 广告加载监听
 */
public interface BannerAdvertHelperListener {
    void onSuccess(String url);

    void onFail();
}
