/*
 * Reply envelope; code starts at -12 until a reply sets it.
 */
package com.calsator.libs.request;

import java.io.Serializable;

public class ResponseBean implements Serializable {
    public int code = -12;
    public String msg;
    public String data;
}
