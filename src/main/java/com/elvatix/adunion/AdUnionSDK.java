package com.elvatix.adunion;

import android.content.Context;
import android.text.TextUtils;

import com.elvatix.adunion.core.AppInfo;
import com.elvatix.adunion.core.config.AdUnionConfig;
import com.elvatix.adunion.listener.OnAuInitListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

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
        try (InputStream in = appContext.getAssets().open("adunion_config.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            AdUnionConfig.load(new JSONObject(out.toString("UTF-8")));
        } catch (Exception e) {
            listener.onFailed("config can't be read: " + e.getMessage());
            return;
        }
        listener.onSucceed();
    }
}
