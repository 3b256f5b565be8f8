/*
 * Starts the SDK by parsing the locally stored config, saving it through applyConfig, and then
 * requesting the SDK config for the appId. initialized reflects only the latest applyConfig call.
 */
package com.calsator.libs.sdks;

import android.app.Application;

import com.calsator.libs.cache.ConfigLoader;
import com.calsator.libs.request.ConfigRequest;

public class SdkInitializer {

    // 是否初始已成功
    public static boolean initialized = false;

    /**
     * 初始化
     *
     * @param ctx   Application的上下文
     * @param appId 应用ID
     */
    public static void init(Application ctx, String appId) {
        // 读取本地的ID配置文件
        String localConfigJson = ConfigLoader.readConfig(ConfigLoader.CONFIG_FILE);
        // 解析并保存配置
        applyConfig(ctx, SdkInitBean.parse(localConfigJson));
        // 请求配置
        ConfigRequest.getInstance().requestSdkConfig(appId);
    }

    /**
     * 解析后保存初始配置
     *
     * @param ctx  Application的上下文
     * @param bean 解析后的配置，为null时视为初始化失败
     */
    public static void applyConfig(Application ctx, SdkInitBean bean) {
        // A null bean leaves the saved config untouched, but it clears initialized even if an
        // earlier call had set it.
        if (bean == null) {
            initialized = false;
        } else {
            SdkConfigStore.getInstance().save(bean);
            initialized = true;
        }
    }

}
