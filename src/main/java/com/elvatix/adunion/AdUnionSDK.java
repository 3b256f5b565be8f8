package com.elvatix.adunion;

import android.content.Context;
import android.text.TextUtils;

import com.elvatix.adunion.core.AppInfo;
import com.elvatix.adunion.core.config.AdConfigAsset;
import com.elvatix.adunion.listener.OnAuInitListener;

import cn.m4399.support.ContextHolder;

public class AdUnionSDK {

    public static void init(Context context, AdUnionParams params, OnAuInitListener listener) {
        Context appContext = context.getApplicationContext();
        AppInfo.setContext(appContext);
        AppInfo.setAppKey(params.getAppId());
        ContextHolder.setContext(appContext);

        if (TextUtils.isEmpty(params.getAppId())) {
            listener.onFailed("appId is empty");
            return;
        }
        try {
            AdConfigAsset.load(appContext);
        } catch (Exception e) {
            listener.onFailed("config can't be read: " + e.getMessage());
            return;
        }
        listener.onSucceed();
    }
}
