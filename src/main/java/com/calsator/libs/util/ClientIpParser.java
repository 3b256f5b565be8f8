/*
 * Pulls the cip value out of a response string by slicing from the first { to the first } and
 * parsing that slice as a JSON object.
 */
package com.calsator.libs.util;

import org.json.JSONObject;

/**
 * Description
 * 从请求之后返回的字符串中解析出cip
 */

public class ClientIpParser{
    /**
     * 取响应体中第一个 {...} 片段作为JSON，读取其中的cip，失败返回null
     * @param respBody 响应体
     */
    public static String extractCip(String respBody){
        String cipJsonString;
        try {
            cipJsonString = respBody.substring(respBody.indexOf("{"), respBody.indexOf("}") + 1);
            return new JSONObject(cipJsonString).getString("cip");
        } catch (Exception e) {
            return null;
        }
    }
}
