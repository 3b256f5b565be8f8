/*
 * Runs one HTTP request on a worker thread and hands the outcome to the main thread. run checks
 * the request, opens the connection, sets timeouts, headers and content type, writes a POST body,
 * then reads the response. The outcome is stored in resultMessage or errorMessage, and the task
 * itself is sent to one shared handler on the main looper. That handler reads the stored text and
 * calls onSuccess or onError.
 */
package com.calsator.libs.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpTask implements Runnable {

    /**
     * Shared by all tasks; bound to the main looper, so callbacks run on the UI thread whichever
     * thread posts.
     */
    final static ResultHandler handler = new ResultHandler();
    private HttpRequest request;
    private HttpCallback callback;
    /**
     * Set on the worker thread just before the message is sent, and read by the handler
     * afterwards.
     */
    private String errorMessage;
    private String resultMessage;

    public HttpTask(HttpRequest request, HttpCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        OutputStreamWriter writer = null;
        BufferedReader reader = null;
        try {
            // A null request or blank URL fails before any connection is opened.
            if (!isRequestValid()) {
                postError("验证失败");
                return;
            }
            URL requestUrl = new URL(request.url);
            // The prefix check is case sensitive; other URLs take the plain branch.
            if (request.url.startsWith("https")) {
                connection = (HttpsURLConnection) requestUrl.openConnection();
            } else {
                connection = (HttpURLConnection) requestUrl.openConnection();
            }
            // Timeouts are 5000 ms each; an expiry raises an IOException and is reported through
            // postError.
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(5 * 1000);
            // The method name must be upper case; "post" raises a ProtocolException, which becomes
            // an error post.
            connection.setRequestMethod(request.method);
            if (request.headers != null && !request.headers.isEmpty()) {
                for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                    // addRequestProperty appends values rather than replacing earlier ones.
                    connection.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (!StringUtils.isBlank(request.contentType)) {
                // Set after the header map, so this replaces any Content-Type given there.
                connection.setRequestProperty("Content-Type", request.contentType);
            }
            // Only POST sends a body; for GET and other methods the body field is ignored.
            if (connection.getRequestMethod().equals("POST")) {
                connection.setDoInput(true);
                connection.setDoOutput(true);
                if (!StringUtils.isBlank(request.body)) {
                    writer = new OutputStreamWriter(connection.getOutputStream());
                    writer.write(request.body);
                    writer.flush();
                    writer.close();
                }
            }
            String body;
            // Only 200 counts as success; for example 201 or 204 go to the error branch.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                body = readBody(reader);
                postSuccess(body);
            } else {
                // The error stream can be null, leaving reader null and the body empty.
                if (connection.getErrorStream() != null) {
                    reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                }
                body = reader == null ? "" : readBody(reader);
                if (StringUtils.isBlank(body))
                    body = "错误代码:" + connection.getResponseCode();
                postError(body);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // getMessage can be null, and onError then receives null.
            postError(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            postError(e.getMessage());
        } finally {
            // The writer may already be closed above; closing it again is harmless.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void postError(String errorMessage) {
        this.errorMessage = errorMessage;
        // 10102: 网络请求失败
        Message message = handler.obtainMessage(10102, this);
        message.sendToTarget();
    }

    public void postSuccess(String resultMessage) {
        this.resultMessage = resultMessage;
        // 10101: 网络请求成功
        Message message = handler.obtainMessage(10101, this);
        message.sendToTarget();
    }

    /**
     * Lines are joined without separators, so "a\nb" comes back as "ab".
     */
    private String readBody(BufferedReader reader) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        String content;
        content = reader.readLine();
        while (content != null) {
            stringBuilder.append(content);
            content = reader.readLine();
        }
        return stringBuilder.toString();
    }

    private boolean isRequestValid() {
        if (request == null) {
            return false;
        }
        if (StringUtils.isBlank(request.url)) {
            return false;
        }
        return true;
    }

    /**
     * 使用handler来完成两个线程之间的通信，因为httpthread是工作线程，需要通过特特殊方式通知UI线程
     */
    static final class ResultHandler extends Handler {
        private ResultHandler() {
            // 以主线程创建handler
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // A message whose obj is not an HttpTask throws on the main thread.
            if (msg.obj == null)
                throw new IllegalArgumentException("msg must not be null");
            HttpTask httpThread = null;
            if (msg.obj instanceof HttpTask)
                httpThread = (HttpTask) msg.obj;
            if (httpThread == null)
                throw new RuntimeException("msg.obj not instanceof HttpThread");

            switch (msg.what) {
                case 10101: // 网络请求成功
                    // With a null callback the result is dropped silently.
                    if (httpThread.callback != null)
                        httpThread.callback.onSuccess(httpThread.resultMessage);
                    break;
                case 10102: // 网络请求失败
                    if (httpThread.callback != null)
                        httpThread.callback.onError(httpThread.errorMessage);
                    break;

                // Other message codes are ignored.
                default:
                    break;
            }
        }
    }
}
