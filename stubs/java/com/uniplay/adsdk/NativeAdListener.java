// Stand-in for the Uniplay SDK (com.uniplay.adsdk.NativeAdListener): the native ad loader's callbacks.
package com.uniplay.adsdk;

import java.util.List;

public interface NativeAdListener {
    void onNativeAdReceived(List<NativeAdInfo> ads);

    void onNativeAdFailed(String errorMessage);
}
