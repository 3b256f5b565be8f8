/*
 * Lazily created singleton that runs each enqueued request as an HttpTask on a fixed pool of five
 * threads.
 */
package com.calsator.libs.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpClient {

    private ExecutorService executor;

    private HttpClient() {
        // 创建数量为5的线程池
        executor = Executors.newFixedThreadPool(5);
    }

    /**
     * The holder class builds the instance on first getInstance call.
     */
    private static class SingletonHolder {
        private static HttpClient instance = new HttpClient();
    }

    public static HttpClient getInstance() {
        return SingletonHolder.instance;
    }

    public void enqueue(HttpRequest request, HttpCallback callback) {
        // A null request is dropped without calling the callback.
        if (request == null)
            return;
        HttpTask task = new HttpTask(request, callback);
        executor.execute(task);
    }
}
