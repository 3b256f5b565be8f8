/*
 * Singleton that sends the SDK config, splash ad, video ad and tracking requests, and unwraps
 * server replies for callers. Replies pass through the callback from createHttpCallback, which
 * reads the code/msg/data envelope and forwards only data on success. For the config request the
 * class is its own callback: onSuccess stores the config and applies it through SdkInitializer.
 * The splash variants all end in sendFlashRequest and differ only in the size they pass.
 */
package com.calsator.libs.request;

import android.content.Context;

import com.calsator.libs.QYSdk;
import com.calsator.libs.cache.ConfigLoader;
import com.calsator.libs.config.AdConfig;
import com.calsator.libs.http.HttpCallback;
import com.calsator.libs.request.params.FlashParamsBean;
import com.calsator.libs.request.params.VideoParamBean;
import com.calsator.libs.sdks.SdkInitBean;
import com.calsator.libs.sdks.SdkInitializer;
import com.calsator.libs.util.AppInfo;
import com.calsator.libs.util.DeviceInfo;
import com.calsator.libs.util.LogUtils;
import com.calsator.libs.util.ScreenUtils;
import com.calsator.libs.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务联网相关
 */
public class ConfigRequest extends BaseRequest implements RequestCallback {
    private static final String TAG = "ConfigRequest";

    private ConfigRequest() {
    }

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile ConfigRequest instance;

    /**
     * 请求视频广告的识别码
     */
    public final int videoRequestCode = 10001;

    /**
     * 多个监测数据上报的识别码
     */
    public final int batchRequestCode = 10002;

    /**
     * 请求开屏广告的识别码
     */
    public final int flashRequestCode = 10003;

    public static ConfigRequest getInstance() {
        if (instance == null) {
            synchronized (ConfigRequest.class) {
                if (instance == null) {
                    instance = new ConfigRequest();
                }
            }
        }
        return instance;
    }

    @Override
    public void onSuccess(int code, String json) {
        // 10004: sdk-Config 请求
        if (code == 10004) {
            // Tag 10004 is the one requestSdkConfig uses, and json here is already the data field
            // of the reply, not the whole body. The config is saved on every success, but it is
            // applied only while SdkInitializer.initialized is false.
            ConfigLoader.saveConfig(json, ConfigLoader.SDK_CONFIG);
            if (!SdkInitializer.initialized) {//确保只执行一次
                SdkInitBean initConfig = SdkInitBean.parse(json);
                SdkInitializer.applyConfig(QYSdk.getAppContext(), initConfig);
            }
        }
    }

    /**
     * Config request failures are ignored here: nothing is retried, and only the HTTP callback's
     * log line records them.
     */
    @Override
    public void onError(int code, int errorCode, String errorMessage) {

    }

    /**
     * 请求sdk-Config,进行sdk初始化
     *
     * @param userId 应用Id
     */
    public void requestSdkConfig(String userId) {
        final Context context = QYSdk.getAppContext();
        String appName;
        appName = AppInfo.getAppName(context);
        String pkgName = context.getPackageName();
        int os = 1;
        JSONObject json = new JSONObject();
        try {
            json.put("appName", appName);
            json.put("pkgName", pkgName);
            json.put("os", os);
            json.put("appId", userId);
        } catch (JSONException e) {
            // A JSONException only prints a stack trace, and the request is still sent with
            // whatever fields were put before the failure.
            e.printStackTrace();
        }
        //请求sdk初始化
        sendPostJson(10004, AdConfig.sdkConfigUrl, json.toString(), this);
    }

    /**
     * 获取开屏广告数据
     *
     * @param id        广告位id
     * @param key       广告位key
     * @param width     广告宽度
     * @param height    广告高度
     */
    public void requestFlashAdWithSize(String id, String key, int width, int height,
                                       RequestCallback callback) {
        sendFlashRequest(id, key, callback, width, height);
    }

    /**
     * 获取开屏广告数据
     *
     * @param id        广告位id
     * @param key       广告位key
     */
    public void requestFlashAd(String id, String key, RequestCallback callback) {
        // The screen size in pixels is used as the requested ad size.
        int width = ScreenUtils.getWidthPx();
        int height = ScreenUtils.getHeightPx();
        sendFlashRequest(id, key, callback, width, height);
    }


    /**
     * 获取开屏广告数据
     *
     * @param id        广告位id
     * @param key       广告位key
     * @param width     广告宽度
     * @param height    广告高度
     */
    public void requestFlashAdForSlot(String id, String key, int width, int height,
                                      RequestCallback callback) {
        sendFlashRequest(id, key, callback, width, height);
    }

    /**
     * 获取开屏广告数据
     *
     * @param id        广告位id
     * @param key       广告位key
     * @param width     广告宽度
     * @param height    广告高度
     */
    public void requestFlashAdForView(String id, String key, int width, int height,
                                      RequestCallback callback) {
        sendFlashRequest(id, key, callback, width, height);
    }

    /**
     * 获取开屏广告数据
     *
     * @param id        广告位id
     * @param key       广告位key
     */
    public void requestFlashAdAuto(String id, String key, RequestCallback callback) {
        requestFlashAdDefaultSize(id, key, callback);
    }

    /**
     * 获取开屏广告数据
     *
     * @param id        广告位id
     * @param key       广告位key
     */
    private void requestFlashAdDefaultSize(String id, String key, RequestCallback callback) {
        // Sends 0 for both width and height.
        sendFlashRequest(id, key, callback, 0, 0);
    }

    /**
     * 获取开屏广告数据
     *
     * @param id        广告位id
     * @param key       广告位key
     * @param width     广告宽度
     * @param height    广告高度
     */
    private void sendFlashRequest(String id, String key, RequestCallback callback,
                                  int width, int height) {
        // One parameter bean feeds two places: toParamString is appended to the URL and
        // toQueryString becomes the form body. The request therefore carries parameters in both
        // the URL and the POST body.
        String url = AdConfig.spreadDetailUrl;
        FlashParamsBean paramsBean = FlashParamsBean.create(QYSdk.getAppContext(), id, key,
                width, height);
        String params = paramsBean.toQueryString();
        url = StringUtils.appendParam(url, paramsBean.toParamString());
        sendPostForm(flashRequestCode, url, params, callback);
    }

    /**
     * 获取视频广告数据
     *
     * @param id        广告位id
     * @param key       广告位key
     */
    public void requestVideoAd(String id, String key, RequestCallback callback) {
        // Built the same way as sendFlashRequest: user parameters go onto the pull-list URL, the
        // query string becomes the form body, and videoRequestCode tags the reply.
        VideoParamBean paramBean = VideoParamBean.create(QYSdk.getAppContext(), id, key);
        String userParam = paramBean.toParamString();
        String params = paramBean.toQueryString();
        String url = AdConfig.pullListUrl;
        url = StringUtils.appendParam(url, userParam);
        sendPostForm(videoRequestCode, url, params, callback);
    }

    /**
     * 多个监测数据上报
     */
    public void reportUrls(String[] featureList) {
        // Null or empty input is only logged; nothing is sent.
        if (null != featureList && featureList.length > 0) {
            Map<String, String> headers = new HashMap<>();
            // The User-Agent is read once, and the same header map is shared by every GET. A blank
            // agent leaves the map empty, which sendGet then skips.
            String userAgent = DeviceInfo.getUserAgent(QYSdk.getAppContext());
            if (!StringUtils.isBlank(userAgent)) {
                headers.put("User-Agent", userAgent);
            }
            for (String url : featureList) {
                // No callback is given, so tracking replies are only logged by createHttpCallback
                // and never parsed.
                sendGet(batchRequestCode, url, headers, null);
            }
        } else {
            LogUtils.debug(TAG, "多个数据上报为空");
        }
    }

    @Override
    public HttpCallback createHttpCallback(final int callbackTag, final RequestCallback callback) {
        return new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.info("MyHTTP:success", "" + response);
                // Without a callback the reply is logged and dropped.
                if (callback == null) return;
                try {
                    JSONObject json = new JSONObject(response);
                    ResponseBean data = new ResponseBean();
                    // A reply without code keeps ResponseBean's default of -12 and is reported as
                    // an error. Only code 0 counts as success, and then just the data field is
                    // passed on as text. For example, {"code":0,"data":{...}} gives the caller the
                    // inner object as a string.
                    data.code = json.optInt("code", data.code);
                    data.msg = json.optString("msg");
                    data.data = json.optString("data");
                    if (data.code == 0) {
                        callback.onSuccess(callbackTag, data.data);
                    } else {
                        callback.onError(callbackTag, data.code, data.msg);
                    }
                } catch (JSONException e) {
                    // -101 marks a body that is not a JSON object, distinct from -100 for
                    // transport errors below.
                    callback.onError(callbackTag, -101, "json解析异常");
                }
            }

            @Override
            public void onError(String errorMessage) {
                LogUtils.debug("MyHTTP:error", "" + errorMessage);
                if (callback == null) return;
                callback.onError(callbackTag, -100, errorMessage);
            }
        };
    }

}
