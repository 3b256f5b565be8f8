/*
 * Holds one channel's name, the appId it assigns, and its list of placement entries.
 */
package com.calsator.libs.sdks;

import java.io.Serializable;
import java.util.List;

public class SdkInitItemBean implements Serializable {
    public String channelName;// 渠道名称
    public String appId;// 渠道分配的appId
    public List<SdkInitItemInfoBean> infoList;// 渠道信息列表
}
