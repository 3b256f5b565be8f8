// Stand-in for the Baidu Mobads feed SDK (com.baidu.mobad.feeds.NativeErrorCode): why a feed request failed.
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    CONFIG_ERROR,
    LOAD_AD_FAILED
}
