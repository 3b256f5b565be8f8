// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.KsAdSDK): init with an app id (an empty one fails), then
// template ads for a position id, answered on the main thread: one ad built from the app and position ids, or
// onError when the SDK is not initialised or the position id is empty.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;

public class KsAdSDK {
    private static String sAppId;

    public static boolean init(Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return false;
        }
        sAppId = appId;
        return true;
    }

    public static void loadTemplateAd(final String posId, final KsTemplateAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sAppId == null) {
                    listener.onError(40001, "sdk not initialised");
                } else if (TextUtils.isEmpty(posId)) {
                    listener.onError(40002, "position id is empty");
                } else {
                    listener.onTemplateAdLoad(Collections.singletonList(new KsTemplateAd(sAppId, posId)));
                }
            }
        });
    }
}
