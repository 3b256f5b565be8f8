/*
 * Holds the credential fields that every request parameter bean shares and renders them as an id,
 * apiToken and timestamp query fragment. init must run before toParamString, or the output shows
 * null and 0. The static helpers turn null or blank text into empty strings for the subclasses.
 */
package com.calsator.libs.request.params;

import com.calsator.libs.util.HashUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BaseParamBean implements Serializable {

    public String clientId;// AppId
    public String apiToken;
    public long timestamp;

    /**
     * Values are appended without URL encoding. clientId goes out under the key id.
     */
    public String toParamString() {
        StringBuilder params = new StringBuilder();
        params.append("id=" + clientId);
        params.append("&");
        params.append("apiToken=" + apiToken);
        params.append("&");
        params.append("timestamp=" + timestamp);

        return params.toString();
    }

    public void init(String appId, String key) {
        clientId = nullToEmpty(appId);
        // A single clock reading feeds both the hash input and the stored timestamp, so the two
        // always agree. For example, id A1, key k and time 123 hash the text A1k123.
        long timestamp = System.currentTimeMillis();
        // 令牌由 id、第二个参数与时间戳拼接后做哈希得到
        apiToken = HashUtils.hash(clientId + nullToEmpty(key) + timestamp);
        this.timestamp = timestamp;
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() < 1;
    }

    /**
     * Blank input returns an empty string before encoding. Otherwise spaces become plus signs, so
     * Pixel 7 turns into Pixel+7.
     */
    public static String urlEncode(String text) {
        if (text == null || text.trim().length() < 1) {
            return "";
        }

        try {
            text = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            text = "";
        }
        return text;
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
