/*
 * Result hooks that HttpTask calls on the main thread.
 */
package com.calsator.libs.http;

public interface HttpCallback {
    void onSuccess(String result);

    void onError(String error);
}
