/*
 * Downloads one URL to a file on a worker thread and reports its stages to a listener on the main
 * thread. run checks the URL and builds the target path, opens the connection, streams the body
 * into the file in 1 KB chunks while reporting percentage progress, then signals success or error.
 * Each notify method stores its payload in a field of the task and posts the task itself to a
 * shared main-looper handler. That handler reads the field and calls the listener, and on success
 * or error also calls the TaskCallback so the owner can release the URL.
 */
package com.calsator.libs.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 下载任务类
 */
public class DownloadTask implements Runnable {
    private DownloadListener listener;
    private TaskCallback callback;

    private String filePath;
    private String url;
    private String saveDir;

    /**
     * 进度
     */
    private int progress;
    /**
     * 上次进度
     */
    private int lastProgress = -1;
    /**
     * 下载到的文件
     */
    private File downloadedFile;
    /**
     * 错误信息
     */
    private String errorMessage;

    /**
     * One handler serves all tasks; each message carries its task in msg.obj.
     */
    static final MainHandler handler = new MainHandler();

    public DownloadTask(String url, String saveDir, DownloadListener listener, TaskCallback callback) {
        this.url = url;
        this.saveDir = saveDir;
        this.listener = listener;
        this.callback = callback;
    }

    /**
     * 下载任务开始
     */
    @Override
    public void run() {
        notifyStart();
        // A non-http URL or an unusable save path ends the task here; the error still reaches the
        // callback, so the owner drops the URL.
        if (!prepareTarget()) {
            reportError("下载校验前错误");
            return;
        }
        InputStream input = null;
        HttpURLConnection connection = null;
        FileOutputStream fos = null;
        try {
            URL targetUrl = new URL(url);
            // HttpsURLConnection is a subtype of HttpURLConnection, so both branches give the same
            // type to the code below.
            if (url.startsWith("https")) {
                connection = (HttpsURLConnection) targetUrl.openConnection();
            } else {
                connection = (HttpURLConnection) targetUrl.openConnection();
            }
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.connect();
            input = connection.getInputStream();
            // This is -1 when the server sends no length, which turns progress reporting off.
            int fileLength = connection.getContentLength();
            int bytes = 0;
            byte[] buffer = new byte[1024];
            File targetFile = new File(filePath);
            fos = new FileOutputStream(targetFile);
            int readLen;
            while ((readLen = input.read(buffer)) != -1) {
                bytes += readLen;
                fos.write(buffer, 0, readLen);
                // 更新进度（长度未知时不报）
                if (fileLength > 0) {
                    // Example: 2048 of 8192 bytes gives 25.0, reported as 25.
                    double percent = bytes * 1.0 / fileLength * 100;
                    reportProgress((int) percent);
                }
            }
            // 下载成功
            notifySuccess(targetFile);
        } catch (MalformedURLException e) {
            reportError(e.getMessage());
        } catch (IOException e) {
            reportError(e.getMessage());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void reportError(String errorMsg) {
        notifyError(errorMsg);
    }

    private void reportProgress(int progress) {
        // Only a larger value is posted, so the listener sees each percentage at most once and in
        // rising order; lastProgress starts at -1, so an initial 0 is posted.
        if (this.lastProgress < progress) {
            notifyProgress(progress);
        }
        this.lastProgress = progress;
    }

    public void notifyStart() {
        // The codes 10201 to 10204 are matched in MainHandler.handleMessage to success, error,
        // start and progress.
        handler.obtainMessage(10203, this).sendToTarget();
    }

    public void notifyError(String errorMsg) {
        this.errorMessage = errorMsg;
        handler.obtainMessage(10202, this).sendToTarget();
    }

    public void notifyProgress(int progress) {
        this.progress = progress;
        handler.obtainMessage(10204, this).sendToTarget();
    }

    public void notifySuccess(File file) {
        this.downloadedFile = file;
        handler.obtainMessage(10201, this).sendToTarget();
    }

    /**
     * Fills filePath as a side effect; run uses it only after this returns true.
     */
    private boolean prepareTarget() {
        boolean verify = DownloadUtils.isHttpUrl(url);
        if (!verify) {
            return false;
        }
        filePath = DownloadUtils.buildSavePath(url, saveDir);
        if (DownloadUtils.isBlank(filePath)) {
            return false;
        }
        return true;
    }

    static final class MainHandler extends Handler {
        private MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message here is posted by a task with itself as obj, so a missing or foreign
            // obj throws.
            if (msg.obj == null) {
                throw new IllegalArgumentException("msg must not be null");
            }
            DownloadTask task = null;
            if (msg.obj instanceof DownloadTask) {
                task = (DownloadTask) msg.obj;
            }
            if (task == null) {
                throw new RuntimeException("msg.obj not instanceof HttpThread");
            }
            switch (msg.what) {
                case 10201:
                    if (task.listener != null) {
                        task.listener.onSuccess(task.downloadedFile);
                    }
                    // Success and error both end the task and notify the owner; start and progress
                    // do not.
                    if (task.callback != null) {
                        task.callback.onTaskFinished(task.url);
                    }
                    break;
                case 10202:
                    if (task.listener != null) {
                        task.listener.onError(task.errorMessage);
                    }
                    if (task.callback != null) {
                        task.callback.onTaskFinished(task.url);
                    }
                    break;
                case 10203:
                    if (task.listener != null) {
                        task.listener.onStart();
                    }
                    break;
                case 10204:
                    if (task.listener != null) {
                        task.listener.onProgress(task.progress);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
