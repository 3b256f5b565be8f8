package com.calsator.libs.download;

import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.click.AdClickHandler;

/**
 * 开屏点击: 需重定向的下载广告交给FlashService处理
 */
public class DownloadHelper {

    public static boolean isDownloadAd(FlashBean bean) {
        return AdClickHandler.needsRedirect(bean);
    }
}
