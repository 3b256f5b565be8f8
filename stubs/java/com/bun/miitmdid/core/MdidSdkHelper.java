// Stand-in for the MSA (MIIT mobile security alliance) id SDK (com.bun.miitmdid.core.MdidSdkHelper): InitSdk answers
// the listener later on the main thread with ids derived from the device's Android id (OAID) and the Android id plus
// the package (VAID, AAID); not supported (empty ids) when there is no Android id. Returns 0, or an error code without
// JLibrary.InitEntry or a listener.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isGetOAID, final IIdentifierListener listener) {
        if (JLibrary.sContext == null) {
            return 1008610;
        }
        if (listener == null) {
            return 1008615;
        }
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String pkg = context.getPackageName();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final boolean supported = !TextUtils.isEmpty(androidId);
                listener.OnSupport(supported, new IdSupplier() {
                    @Override
                    public String getOAID() {
                        return supported ? id("oaid:" + androidId) : "";
                    }

                    @Override
                    public String getVAID() {
                        return supported ? id("vaid:" + pkg + ":" + androidId) : "";
                    }

                    @Override
                    public String getAAID() {
                        return supported ? id("aaid:" + pkg + ":" + androidId) : "";
                    }
                });
            }
        });
        return 0;
    }

    private static String id(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString();
    }
}
