package cn.norrovia.base.myinterface;

import com.eclipsesource.json.JsonObject;

/**
 * 原生广告项
 */
public interface ULINativeAdvItem {
    void load(JsonObject advInfo);
}
