/*
 * Callbacks a download reports to; DownloadTask delivers each one on the main thread.
 */
package com.calsator.libs.download;

import java.io.File;

/**
 * notifyProgress的百分比做了去重处理，只在数值比上次大时才通知，<br/>
 * 防止短时间内连续通知几个相同的值
 */
public interface DownloadListener {
    void onStart();

    void onProgress(int progress);

    void onSuccess(File f);

    void onError(String msg);
}
