package com.calsator.libs;

import android.app.Application;

import com.calsator.libs.request.IpRequest;
import com.calsator.libs.sdks.SdkInitializer;
import com.calsator.libs.util.ScreenUtils;

/**
 * SDK入口: 持有Application与OAID
 */
public class QYSdk {

    private static Application sContext;

    private static String sOaid;

    public static void init(Application context, String appId) {
        sContext = context;
        ScreenUtils.init(context);
        SdkInitializer.init(context, appId);
        IpRequest.getInstance().requestIpInfo();
    }

    public static Application getAppContext() {
        return sContext;
    }

    public static String getOaid() {
        return sOaid;
    }
}
