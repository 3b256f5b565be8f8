/*
 * Singleton that fetches the client's IP information and stores the parsed address in
 * AdPreferences under s_ip_global. The class is its own callback. Its createHttpCallback passes
 * the raw body through, without the code/msg/data envelope parsing that ConfigRequest does.
 */
package com.calsator.libs.request;

import android.text.TextUtils;

import com.calsator.libs.config.AdConfig;
import com.calsator.libs.http.HttpCallback;
import com.calsator.libs.util.AdPreferences;
import com.calsator.libs.util.ClientIpParser;
import com.calsator.libs.util.LogUtils;

public class IpRequest extends BaseRequest implements RequestCallback {

    private IpRequest() {
    }

    private static volatile IpRequest instance;

    /**
     * 请求客户端Ip信息的识别码
     */
    public final int ipInfoRequestCode = 20001;

    public static IpRequest getInstance() {
        if (instance == null) {
            synchronized (IpRequest.class) {
                if (instance == null) {
                    instance = new IpRequest();
                }
            }
        }
        return instance;
    }

    @Override
    public void onSuccess(int code, String json) {
        if (code == ipInfoRequestCode) {
            String cip = ClientIpParser.extractCip(json);
            // An empty parse result leaves any previously stored address untouched.
            if (!TextUtils.isEmpty(cip)) {
                AdPreferences.getInstance().putString("s_ip_global", cip);
            }
        }
    }

    /**
     * Failures are ignored, so the stored address stays as it was.
     */
    @Override
    public void onError(int code, int errorCode, String errorMessage) {

    }

    public void requestIpInfo() {
        String url = AdConfig.ipInfoUrl;
        sendGet(ipInfoRequestCode, url, null, this);
    }

    @Override
    public HttpCallback createHttpCallback(final int callbackTag, final RequestCallback callback) {
        return new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.info("MyHTTP:success", "" + response);
                if (callback == null) return;
                // The whole response goes to onSuccess unparsed; ClientIpParser does the parsing
                // later.
                callback.onSuccess(callbackTag, response);
            }

            @Override
            public void onError(String errorMessage) {
                LogUtils.debug("MyHTTP:error", "" + errorMessage);
                if (callback == null) return;
                // Transport failures use the same -100 code as ConfigRequest.
                callback.onError(callbackTag, -100, errorMessage);
            }
        };
    }

}
