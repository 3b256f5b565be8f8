/*
 * Base for request classes. Each send method fills an HttpRequest with URL and method, plus body
 * and content type for POST, then hands it to the shared HttpClient instance. The callback passed
 * along is built by the subclass's createHttpCallback. The int tag is what that callback later
 * receives, letting one RequestCallback tell its requests apart.
 */
package com.calsator.libs.request;

import com.calsator.libs.http.HttpCallback;
import com.calsator.libs.http.HttpClient;
import com.calsator.libs.http.HttpRequest;
import com.calsator.libs.util.LogUtils;

import java.util.Map;

/**
 * 封装各种请求方式
 */
public abstract class BaseRequest {

    public void sendGet(int tag, String uri, Map<String, String> headers,
                        RequestCallback callback) {
        LogUtils.debug("MyHTTP:url", "" + uri);
        HttpRequest request = new HttpRequest();
        request.url = uri;
        request.method = "GET";
        // Null or empty headers leave request.headers at whatever HttpRequest sets by default.
        if (headers != null && !headers.isEmpty()) {
            request.headers = headers;
        }
        HttpClient.getInstance().enqueue(request, createHttpCallback(tag, callback));
    }

    public void sendPostForm(int tag, String uri, String rawParams,
                             RequestCallback callback) {
        LogUtils.debug("MyHTTP:url", "" + uri);
        LogUtils.debug("MyHTTP:params", "" + rawParams);
        HttpRequest request = new HttpRequest();
        request.url = uri;
        request.body = rawParams;
        request.method = "POST";
        // rawParams is sent as given; nothing here form-encodes it.
        request.contentType = "application/x-www-form-urlencoded";
        HttpClient.getInstance().enqueue(request, createHttpCallback(tag, callback));
    }

    public void sendPostJson(int tag, String uri, String rawParams,
                             RequestCallback callback) {
        LogUtils.debug("MyHTTP:url", "" + uri);
        LogUtils.debug("MyHTTP:params", "" + rawParams);
        HttpRequest request = new HttpRequest();
        request.url = uri;
        request.body = rawParams;
        request.method = "POST";
        request.contentType = "application/json";
        HttpClient.getInstance().enqueue(request, createHttpCallback(tag, callback));
    }

    /**
     * Subclasses decide how a raw response or error is turned into onSuccess/onError calls on the
     * RequestCallback.
     */
    protected abstract HttpCallback createHttpCallback(int callbackTag, RequestCallback callback);


}
