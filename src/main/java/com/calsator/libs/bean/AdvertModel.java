package com.calsator.libs.bean;

import com.calsator.libs.report.ReportEventListener;

import java.io.Serializable;

/**
 * 广告对象
 */
public class AdvertModel implements Serializable {
    public int advertType; // 广告类型 4.视频
    public String url; // 下载地址
    public String appDownPath; //apk或cx后缀文件将要下载到本地的路径
    public String appName; // 软件名称
    public String appPackageName; // 包名
    public String channel; // 广告渠道
    public ReportEventListener reportEvent; //上报监听回调
    public Object reportBean; // 广告对象上报关联对象 BaseBean 的子类
}
