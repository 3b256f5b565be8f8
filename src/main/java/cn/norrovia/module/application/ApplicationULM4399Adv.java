/*
 * Initializes the AdUnionSDK ad SDK during the application's create step. The app id comes from
 * the config key s_sdk_adv_4399_appid, defaulting to an empty string, and debug mode is off. The
 * SDK reports the outcome asynchronously through its listener, which sets the static isInitSuccess
 * flag. Other code can read that flag, but it stays false until onSucceed fires. The other
 * lifecycle hooks do nothing.
 */
package cn.norrovia.module.application;

import android.content.Context;
import android.content.res.Configuration;

import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.myinterface.ULIApplication;
import cn.norrovia.utils.ULTool;

import com.elvatix.adunion.AdUnionParams;
import com.elvatix.adunion.AdUnionSDK;
import com.elvatix.adunion.listener.OnAuInitListener;

public class ApplicationULM4399Adv implements ULIApplication {

    /**
     * Written from the SDK init callback; it is false before the callback arrives and after a
     * failed init.
     */
    public static boolean isInitSuccess = false;

    @Override
    public void onFakeCreate() {
        String s_sdk_adv_4399_appid = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(),
                "s_sdk_adv_4399_appid", "");

        AdUnionParams adUnionParams = new AdUnionParams.Builder(s_sdk_adv_4399_appid)
                .setDebug(false).build();
        AdUnionSDK.init(ULApplication.getMApplication(), adUnionParams,
                new OnAuInitListener() {
                    @Override
                    public void onSucceed() {
                        isInitSuccess = true;
                    }

                    @Override
                    public void onFailed(String msg) {
                        ULLog.e("ULM4399Adv", "sdk init failed because: " + msg);
                        // A failure also logs the SDK's message under tag ULM4399Adv.
                        isInitSuccess = false;

                    }
                });
    }

    @Override
    public void onFakeAttachBaseContext(Context base) {

    }

    @Override
    public void onFakeConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onFakeLowMemory() {

    }
}
