package com.calsator.libs.sdks;

/**
 * 保存当前生效的SDK配置
 */
public class SdkConfigStore {

    private static final SdkConfigStore instance = new SdkConfigStore();

    private SdkInitBean config;

    public static SdkConfigStore getInstance() {
        return instance;
    }

    public SdkInitBean getConfig() {
        return config;
    }

    public void save(SdkInitBean bean) {
        config = bean;
    }
}
