package cn.norrovia.base.myinterface;

import com.eclipsesource.json.JsonObject;

/**
 * 原生广告项加载回调
 */
public interface ULINativeAdvItemCallback {
    void onGetItemSuccessed(JsonObject advInfo, Object response, String param);

    void onGetItemFailed(JsonObject advInfo, Object response, String param, Object errorMsg);
}
