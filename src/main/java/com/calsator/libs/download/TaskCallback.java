package com.calsator.libs.download;

/**
 * Told after a task's success or error, on the main thread.
 */
public interface TaskCallback {

    void onTaskFinished(String url);
}
