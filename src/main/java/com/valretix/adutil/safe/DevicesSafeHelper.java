/*
 * Checks whether a device-identifier SDK is usable in this app and, if it is, fetches OAID, VAID
 * and AAID through a matching helper. The singleton's constructor registers MiitInfo13 as its only
 * descriptor. isSupport picks the first descriptor whose asset files all exist and whose listed
 * classes all load, and stores it in supporterInfo. getIds then maps that descriptor to a helper,
 * which is initialised, given the listener and asked for ids. When nothing is supported, the
 * listener receives an empty APPIDS.
 */
package com.valretix.adutil.safe;

import android.content.Context;

import com.valretix.ads.checker.checker.PackageChecker;
import com.valretix.adutil.safe.base.APPIDS;
import com.valretix.adutil.safe.base.AppIdsUpdater;
import com.valretix.adutil.safe.base.BaseInfo;
import com.valretix.adutil.safe.base.BaseMiiHelper;
import com.valretix.adutil.safe.info.MiitInfo13;
import com.valretix.adutil.safe.miit.MiitHelper13;
import com.valretix.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DevicesSafeHelper {
    private static final String TAG = "ValretixAds_DevicesSafeHelper";
    private List<BaseInfo> miitInfo = new ArrayList<>();
    private BaseInfo supporterInfo = null;

    public static DevicesSafeHelper getInstance(){
        return DevicesSafeHelper.SingleTon.instance;
    }

    private DevicesSafeHelper(){
        this.miitInfo.add(new MiitInfo13());
    }

    public void getIds(Context context, AppIdsUpdater listener) throws Exception {


        // isSupport must run first because it sets supporterInfo as a side effect.
        if (DevicesSafeHelper.this.isSupport(context)) {
            LogUtil.d(TAG, "support");
            if (this.supporterInfo != null) {
                BaseMiiHelper helper = getHelper(supporterInfo);
                if (helper != null){
                    // Order is init, then listener, then getDeviceIds; exceptions from init
                    // propagate out of getIds.
                    helper.init(context);
                    helper.setAppIdsUpdate(listener);
                    helper.getDeviceIds(context);
                    return;
                }
            }
            // On this path the listener receives no callback.
            LogUtil.d(TAG, "support, but supporter is null ??!!");

        } else {
            LogUtil.d(TAG, "not support");
            listener.onCatch(new APPIDS());
        }
    }

    protected BaseMiiHelper getHelper(BaseInfo info){
        if (info instanceof MiitInfo13)
            return new MiitHelper13();
        else return null;
    }

    public boolean isSupport(Context context){
        for (BaseInfo info : this.miitInfo){
            if (isMiitSupport(info,context)){
                supporterInfo = info;
                return true;
            }
        }
        return false;
    }

    private boolean isMiitSupport(BaseInfo baseInfo, Context con){
        // getAssert is iterated with no null check, while a null class list simply skips the class
        // check.
        for (String check:baseInfo.getAssert()){
            if (! PackageChecker.isAssetsFileExist(con,check))
                return false;
        }
        if (baseInfo.getClassName() != null) {
            for (String check : baseInfo.getClassName()) {
                try {
                    // Any class that cannot be found marks the descriptor unsupported.
                    Class.forName(check);
                } catch (ClassNotFoundException e) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The instance is created once, during class initialisation, on the first getInstance call.
     */
    private static class SingleTon{
        private static final DevicesSafeHelper instance = new DevicesSafeHelper();
    }
}
