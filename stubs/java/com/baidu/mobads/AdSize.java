// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.AdSize): the banner size the Valretix Baidu adapter asks for.
package com.baidu.mobads;

public enum AdSize {
    Banner
}
