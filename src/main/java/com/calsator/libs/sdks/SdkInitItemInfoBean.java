/*
 * Holds one ad placement entry: type, ids, key, weight and related ids.
 */
package com.calsator.libs.sdks;

import java.io.Serializable;

public class SdkInitItemInfoBean implements Serializable {
    public int type;// 广告类型
    public String id;
    public String key;
    public double weight;// 广告位权重
    public String qysId;
    public String adId;
}
