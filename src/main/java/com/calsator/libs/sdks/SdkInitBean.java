package com.calsator.libs.sdks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkInitBean implements Serializable {

    private String packageName;

    private List<SdkInitItemBean> configs;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setConfigs(List<SdkInitItemBean> list) {
        configs = list;
    }

    /**
     * Any exception, including null or malformed json, returns null, which callers treat as failed
     * init. A missing packageName becomes "". Missing or empty configs leaves configs null, not an
     * empty list.
     */
    public static SdkInitBean parse(String json) {
        try {
            SdkInitBean bean = new SdkInitBean();

            JSONObject jsonObj = new JSONObject(json);
            bean.setPackageName(jsonObj.optString("packageName"));
            JSONArray jsonItems = jsonObj.optJSONArray("configs");
            if (jsonItems == null || jsonItems.length() < 1) {
                return bean;
            }

            List<SdkInitItemBean> list = new ArrayList<SdkInitItemBean>();
            for (int i = 0; i < jsonItems.length(); i++) {
                SdkInitItemBean itemBean = new SdkInitItemBean();
                // getJSONObject throws if an element is not an object. That discards the whole
                // config (returns null) rather than skipping the item.
                JSONObject jsonItem = jsonItems.getJSONObject(i);
                itemBean.channelName = jsonItem.optString("channelName");
                itemBean.appId = jsonItem.optString("appId");
                JSONArray jsonInfos = jsonItem.optJSONArray("info");
                // A missing or empty info array leaves infoList null.
                if (jsonInfos != null && jsonInfos.length() > 0) {
                    List<SdkInitItemInfoBean> infoList = new ArrayList<SdkInitItemInfoBean>();
                    for (int j = 0; j < jsonInfos.length(); j++) {
                        JSONObject infoJson = jsonInfos.getJSONObject(j);
                        SdkInitItemInfoBean infoBean = new SdkInitItemInfoBean();
                        infoBean.type = infoJson.optInt("type");
                        infoBean.adId = infoJson.optString("adId");
                        infoBean.qysId = infoJson.optString("qysId");
                        // optDouble gives NaN when weight is absent, and optInt above gives 0 for
                        // a missing type.
                        infoBean.weight = infoJson.optDouble("weight");
                        infoBean.id = infoJson.optString("id");
                        infoBean.key = infoJson.optString("key");
                        infoList.add(infoBean);
                    }
                    itemBean.infoList = infoList;
                }
                list.add(itemBean);
            }
            bean.setConfigs(list);
            return bean;
        } catch (Exception e) {
            return null;
        }
    }
}
