/*
 * Carries an installed app's package name alongside the inherited click-coordinate fields.
 */
package com.calsator.libs.bean;

/**
 * 应用下载安装成功后的bean
 */
public class AppInstallBean extends BaseBean{
    public String packageName;
}
