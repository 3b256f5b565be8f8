/*
 * Mutable request settings read by HttpTask; the method defaults to GET.
 */
package com.calsator.libs.http;

import java.util.Map;

public class HttpRequest {
    public String url;
    public String method = "GET";
    public String body;
    public String contentType;
    public Map<String, String> headers;
}
