/*
 * A process-wide singleton that runs downloads for advertised apps on three worker threads.
 * downloadAdvert is the entry point: it skips blank or already-pending URLs. prepareDownload then
 * either installs a valid archive that is already saved, or deletes an invalid one and calls
 * startNewDownload, which shows a toast and hands the URL to startDownload. startDownload records
 * the URL in pendingUrls and queues a DownloadTask; the task reports back through onTaskFinished,
 * which drops the URL so it can run again.
 */
package com.calsator.libs.download;

import android.widget.Toast;

import com.calsator.libs.QYSdk;
import com.calsator.libs.bean.AdvertModel;
import com.calsator.libs.report.AdvertEventSender;
import com.calsator.libs.util.ApkInstaller;
import com.calsator.libs.util.FileHelper;
import com.calsator.libs.util.LogUtils;
import com.calsator.libs.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载管理
 */
public class DownloadManager implements TaskCallback {
    /**
     * URLs that are queued or running; created on the first download and only touched under this
     * instance's lock.
     */
    private List<String> pendingUrls;
    private ExecutorService executor;

    private DownloadManager() {
        // At most three tasks run at once; further tasks wait in the pool's queue.
        executor = Executors.newFixedThreadPool(3);
    }

    public static DownloadManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A URL already in pendingUrls is skipped, so a second call for it while it is in flight
     * queues nothing and its listener is never called.
     */
    public void startDownload(String url, String saveDir, DownloadListener listener) {
        synchronized (this) {
            if (StringUtils.isBlank(url)) {
                return;
            }
            if (pendingUrls == null) {
                pendingUrls = new ArrayList<String>();
            }
            int index = pendingUrls.indexOf(url);
            if (index < 0) {
                pendingUrls.add(url);
                DownloadTask task = new DownloadTask(url, saveDir, listener, this);
                executor.execute(task);
            }
        }
    }

    @Override
    public void onTaskFinished(String url) {
        // Called on the main thread after success or error, so the same URL can be started again
        // later.
        removePending(url);
    }

    public void removePending(String url) {
        synchronized (this) {
            if (pendingUrls != null && !pendingUrls.isEmpty()) {
                pendingUrls.remove(url);
            }
        }
    }

    /**
     * This takes the same lock as startDownload, and Java locks are reentrant, so the nested call
     * through startNewDownload does not block.
     */
    public synchronized void downloadAdvert(final AdvertModel model) {
        if (model == null || StringUtils.isBlank(model.url)) {
            return;
        }
        // 防止重复下载
        if (pendingUrls != null && !pendingUrls.isEmpty()) {
            int index = pendingUrls.indexOf(model.url);
            if (index >= 0) {
                Toast.makeText(QYSdk.getAppContext(), "正在下载中…", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        prepareDownload(model);
    }

    /**
     * 下载数据准备
     */
    private void prepareDownload(final AdvertModel model) {
        String saveDir = FileHelper.getDownloadPath();
        // Stores the target path on the model, so the error handler below and the installer act on
        // the same file the task writes, since both paths come from buildSavePath with the
        // download directory.
        model.appDownPath = DownloadUtils.buildSavePath(model.url, saveDir);
        File file = new File(model.appDownPath);
        if (file.exists()) {
            boolean validApk = ApkInstaller.isArchiveValid(QYSdk.getAppContext(), model.appDownPath);
            if (validApk) {
                ApkInstaller.getInstance(QYSdk.getAppContext()).installAdvert(model);
            } else {
                // 无效的apk，删除后重新下载
                FileHelper.deleteFile(file);
                startNewDownload(model);
            }
        } else {
            startNewDownload(model);
        }
    }

    /**
     * 提示并开始下载
     */
    private void startNewDownload(final AdvertModel model) {
        String tip;
        if (!StringUtils.isBlank(model.appName)) {
            tip = model.appName + "正在下载";
        } else {
            tip = "正在下载应用";
        }
        Toast.makeText(QYSdk.getAppContext(), tip, Toast.LENGTH_SHORT).show();

        String saveDir = FileHelper.getDownloadPath();
        startDownload(model.url, saveDir, new DownloadListener() {
            @Override
            public void onStart() {
                LogUtils.debug("MyDown", "onStartDown");
                // 下载开始
                AdvertEventSender.sendDownloadStart(model);
            }

            @Override
            public void onError(String errorMsg) {
                LogUtils.debug("MyDown", "onError:" + errorMsg);
                // 下载失败
                FileHelper.deleteFile(model.appDownPath);
            }

            @Override
            public void onProgress(int progress) {
                LogUtils.debug("MyDown", "onProgress:" + progress);
                // 下载进度
                AdvertEventSender.sendAdvertProgress(model, progress);
            }

            @Override
            public void onSuccess(File file) {
                LogUtils.debug("MyDown", "onSuccess:" + file.getPath());
                // 下载成功
                AdvertEventSender.sendDownloadComplete(model);
                ApkInstaller.getInstance(QYSdk.getAppContext()).installAdvert(model);
            }
        });
    }

    private static class SingletonHolder {
        private static DownloadManager instance = new DownloadManager();
    }
}
